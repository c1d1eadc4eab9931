// Stand-in for the game's server level (net.minecraft.server.level.ServerLevel).
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.particles.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.chunk.status.*;
import net.minecraft.world.level.dimension.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;
import net.minecraft.world.level.storage.*;

public class ServerLevel extends Level implements WorldGenLevel {
    private static final int PLAYER_CHUNK_RADIUS = 2;
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager(this);
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particles> particles = new ArrayList<>();

    public record ScheduledTick(BlockPos pos, Block block, long dueTime) {}
    public record Sound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}
    public record Particles(ParticleOptions type, double x, double y, double z, int count) {}

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        // The level random is seeded from the world seed and the dimension, so runs repeat, while
        // the game seeds its level random without the world seed.
        super(dimension, false, RandomSource.create(server.getWorldSeed() ^ dimension.identifier().hashCode()));
        this.server = server;
        chunkSource = new ServerChunkCache(this);
        dataStorage = new DimensionDataStorage(DimensionType.getStorageFolder(dimension, server.getWorldPath(LevelResource.ROOT)).resolve("data"), server.registryAccess());
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public long getSeed() { return server.getWorldSeed(); }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
    public Difficulty getDifficulty() { return server.getDifficulty(); }
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(getDifficulty(), getGameTime()); }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public StructureManager structureManager() { return structureManager; }
    public StructureTemplateManager getStructureTemplateManager() { return chunkSource.getStructureTemplateManager(); }
    @Override protected BlockState generatedState(BlockPos pos) { return chunkSource.getGenerator().getBlockAt(pos, this); }
    public List<ServerPlayer> players() { return entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(e -> (ServerPlayer) e).toList(); }

    public boolean hasChunk(int x, int z) { return chunks.containsKey(ChunkPos.asLong(x, z)); }
    public LevelChunk getChunk(int x, int z) {
        LevelChunk chunk = chunks.get(ChunkPos.asLong(x, z));
        if (chunk == null) {
            chunks.put(ChunkPos.asLong(x, z), chunk = new LevelChunk(this, new ChunkPos(x, z)));
            chunkSource.fill(chunk);
        }
        return chunk;
    }
    public ChunkAccess getChunk(int x, int z, ChunkStatus status) { return status.isOrAfter(ChunkStatus.FULL) ? getChunk(x, z) : chunkSource.getChunk(x, z, status); }
    @Override protected void loadChunkAt(BlockPos pos) { getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        BlockPos at = pos.immutable();
        if (scheduledTicks.stream().noneMatch(t -> t.pos.equals(at) && t.block == block)) scheduledTicks.add(new ScheduledTick(at, block, gameTime + delay));
    }
    public List<ScheduledTick> getScheduledTicks() { return List.copyOf(scheduledTicks); }

    /**
     * Every call is recorded in the sounds list and the excluded player is ignored, while the game
     * sends the sound to nearby players.
     */
    @Override public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(sound, source, x, y, z, volume, pitch));
    }
    /**
     * The call is recorded without its offsets or speed, and the result counts every player, while
     * the game sends the particles to players in range and counts only those.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particles(type, x, y, z, count));
        return players().size();
    }

    public void tick() {
        gameTime++;
        // Loads the 5 by 5 chunks around each player and never unloads any, while the game uses
        // the view distance and unloads chunks.
        for (ServerPlayer p : players())
            for (int dx = -PLAYER_CHUNK_RADIUS; dx <= PLAYER_CHUNK_RADIUS; dx++)
                for (int dz = -PLAYER_CHUNK_RADIUS; dz <= PLAYER_CHUNK_RADIUS; dz++) getChunk((p.getBlockX() >> 4) + dx, (p.getBlockZ() >> 4) + dz);
        List<ScheduledTick> due = scheduledTicks.stream().filter(t -> t.dueTime <= gameTime).toList();
        scheduledTicks.removeAll(due);
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos);
            if (state.is(t.block)) state.tick(this, t.pos, random);
        }
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved()) e.tick();
        entities.removeIf(Entity::isRemoved);
        for (BlockEntity be : List.copyOf(blockEntities().values()))
            if (!be.isRemoved() && be.getBlockState().getBlock() instanceof EntityBlock block) tickBlockEntity(block, be);
    }
    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, T be) {
        BlockEntityTicker<T> ticker = block.getTicker(this, be.getBlockState(), (BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
    }
}
