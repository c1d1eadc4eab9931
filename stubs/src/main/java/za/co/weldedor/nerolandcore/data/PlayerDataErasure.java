// Replacement for the maker's core library: erasure of one player's data across mods (za.co.weldedor.nerolandcore.data).
package za.co.weldedor.nerolandcore.data;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import net.minecraft.server.*;

public final class PlayerDataErasure {
    private static final List<BiConsumer<MinecraftServer, UUID>> HANDLERS = new CopyOnWriteArrayList<>();

    private PlayerDataErasure() {}

    public static void register(BiConsumer<MinecraftServer, UUID> handler) { HANDLERS.add(handler); }

    // Every handler runs; the first failure is rethrown at the end with the others suppressed.
    public static void erase(MinecraftServer server, UUID player) {
        RuntimeException failure = null;
        for (BiConsumer<MinecraftServer, UUID> handler : HANDLERS) {
            try {
                handler.accept(server, player);
            } catch (RuntimeException e) {
                if (failure == null) failure = e; else failure.addSuppressed(e);
            }
        }
        if (failure != null) throw failure;
    }
}
