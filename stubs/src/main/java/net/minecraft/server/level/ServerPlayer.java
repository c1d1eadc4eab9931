// Stand-in for the game's server player (net.minecraft.server.level.ServerPlayer).
package net.minecraft.server.level;

import java.nio.charset.*;
import java.util.*;
import host.*;
import net.minecraft.commands.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.*;
import net.minecraft.server.network.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.*;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final String name;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level);
        this.server = server;
        this.name = name;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Component getName() { return Component.literal(name); }
    public boolean setGameMode(GameType type) { return gameMode.changeGameModeForPlayer(type); }
    @Override public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    public void sendSystemMessage(Component message) { connection.send(new ClientboundSystemChatPacket(message, false)); }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, position(), (ServerLevel) level(), server.getProfilePermissions(this), server); }

    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        // The opened-menu hooks run in place of the open-screen packet that the game sends to the
        // client.
        Lifecycle.MENU_OPENED.forEach(hook -> hook.opened(this, menu, provider.getDisplayName()));
        menu.broadcastChanges();
        return OptionalInt.of(containerCounter);
    }
    @Override public void closeContainer() {
        AbstractContainerMenu menu = containerMenu;
        menu.removed(this);
        super.closeContainer();
        // The closed-menu hooks run in place of the close packet that the game sends to the
        // client.
        if (menu != inventoryMenu) Lifecycle.MENU_CLOSED.forEach(hook -> hook.accept(this, menu));
    }
    @Override public void tick() {
        super.tick();
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
        containerMenu.broadcastChanges();
    }
    @Override public String toString() { return "ServerPlayer['" + name + "']"; }
}
