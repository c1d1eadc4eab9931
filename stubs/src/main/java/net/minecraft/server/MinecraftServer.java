// Stand-in for the game's server (net.minecraft.server.MinecraftServer).
package net.minecraft.server;

import java.nio.file.*;
import java.util.*;
import host.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.server.players.*;
import net.minecraft.world.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;

public class MinecraftServer {
    private final Path worldFolder;
    private final long worldSeed;
    private final ResourceManager resourceManager = new MultiPackResourceManager();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final ReloadableServerRegistries.Holder reloadableRegistries;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;
    private boolean running;

    // Reads the data-driven registries and loot tables from the class path, then makes the overworld.
    public MinecraftServer(Path worldFolder, long seed) {
        Bootstrap.bootStrap();
        this.worldFolder = worldFolder;
        this.worldSeed = seed;
        RegistryDataLoader.load(resourceManager, RegistryDataLoader.WORLDGEN_REGISTRIES, registryAccess);
        reloadableRegistries = ReloadableServerRegistries.load(resourceManager);
        // Only the overworld is created here, while the game also creates the Nether and the End.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    // Commands are registered through the hooks, then the started hooks run.
    public void start() {
        CommandBuildContext context = CommandBuildContext.simple(registryAccess);
        Lifecycle.COMMANDS.forEach(hook -> hook.accept(commands.getDispatcher(), context));
        running = true;
        Lifecycle.SERVER_STARTED.forEach(hook -> hook.accept(this));
    }
    public void tick() {
        tickCount++;
        levels.values().forEach(ServerLevel::tick);
        Lifecycle.END_TICK.forEach(hook -> hook.accept(this));
    }
    // Menus close, dirty saved data is written, then the stopped hooks run.
    public void stop() {
        running = false;
        playerList.getPlayers().forEach(ServerPlayer::closeContainer);
        levels.values().forEach(level -> level.getDataStorage().saveAndJoin());
        Lifecycle.SERVER_STOPPED.forEach(hook -> hook.accept(this));
    }

    public boolean isRunning() { return running; }
    public int getTickCount() { return tickCount; }
    public long getWorldSeed() { return worldSeed; }
    public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.getId()).normalize(); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }
    public Commands getCommands() { return commands; }
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    // Operators get level 4, everyone else 0.
    public int getProfilePermissions(ServerPlayer player) { return playerList.isOp(player.getUUID()) ? 4 : 0; }
    /**
     * The source is null and the position is the origin here, while the game uses the server
     * itself as the source, placed at the overworld spawn.
     */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(null, Vec3.ZERO, overworld(), 4, this); }
}
