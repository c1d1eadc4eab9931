// Stand-in host: the points where the server stand-in calls the loaders' and the client stand-in's listeners.
package host;

import com.mojang.brigadier.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import net.minecraft.commands.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.inventory.*;

public final class Lifecycle {
    private Lifecycle() {}

    // Server start, before SERVER_STARTED: register commands on the dispatcher (a dedicated server's, with the server's registries).
    public static final List<BiConsumer<CommandDispatcher<CommandSourceStack>, CommandBuildContext>> COMMANDS = new CopyOnWriteArrayList<>();
    public static final List<Consumer<MinecraftServer>> SERVER_STARTED = new CopyOnWriteArrayList<>();
    // After the saved data is written.
    public static final List<Consumer<MinecraftServer>> SERVER_STOPPED = new CopyOnWriteArrayList<>();
    // End of each server tick, after the levels ticked.
    public static final List<Consumer<MinecraftServer>> END_TICK = new CopyOnWriteArrayList<>();
    // A player joined (already in its level and the player list).
    public static final List<Consumer<ServerPlayer>> PLAYER_JOINED = new CopyOnWriteArrayList<>();
    // A server menu opened for a player, with its screen title; its data follows through MENU_DATA.
    public static final List<MenuOpened> MENU_OPENED = new CopyOnWriteArrayList<>();
    // A server menu's data slot values (all of them) after a change.
    public static final List<BiConsumer<AbstractContainerMenu, int[]>> MENU_DATA = new CopyOnWriteArrayList<>();
    // A server menu closed for a player.
    public static final List<BiConsumer<ServerPlayer, AbstractContainerMenu>> MENU_CLOSED = new CopyOnWriteArrayList<>();

    @FunctionalInterface
    public interface MenuOpened { void opened(ServerPlayer player, AbstractContainerMenu menu, Component title); }
}
