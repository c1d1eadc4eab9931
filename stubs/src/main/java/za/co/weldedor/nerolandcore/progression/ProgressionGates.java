// Replacement for the maker's core library: per-player progression gates kept with the world (za.co.weldedor.nerolandcore.progression).
package za.co.weldedor.nerolandcore.progression;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.saveddata.*;
import za.co.weldedor.nerolandcore.event.*;

public final class ProgressionGates {
    // Saved on the overworld: player UUID -> open gates.
    private static final SavedDataType<Gates> TYPE = new SavedDataType<>(Identifier.fromNamespaceAndPath("core", "progression_gates"), Gates::new,
            Codec.unboundedMap(Codec.STRING, Identifier.CODEC.listOf()).xmap(Gates::new, Gates::saved));

    private ProgressionGates() {}

    public static void open(ServerPlayer player, Identifier gate) { open(player.server, player.getUUID(), gate); }
    public static void close(ServerPlayer player, Identifier gate) { close(player.server, player.getUUID(), gate); }
    // For a player online or not: a real change is saved and heard by CoreEvents listeners; no change fires nothing.
    public static void open(MinecraftServer server, UUID player, Identifier gate) { change(server, player, gate, true); }
    public static void close(MinecraftServer server, UUID player, Identifier gate) { change(server, player, gate, false); }
    public static boolean isOpen(ServerPlayer player, Identifier gate) { return isOpen(player.server, player.getUUID(), gate); }
    public static boolean isOpen(MinecraftServer server, UUID player, Identifier gate) { return gates(server).open.getOrDefault(player.toString(), Set.of()).contains(gate); }

    private static void change(MinecraftServer server, UUID player, Identifier gate, boolean open) {
        Gates gates = gates(server);
        String target = player.toString();
        Set<Identifier> held = gates.open.computeIfAbsent(target, k -> new LinkedHashSet<>());
        boolean changed = open ? held.add(gate) : held.remove(gate);
        if (held.isEmpty()) gates.open.remove(target);
        if (!changed) return;
        gates.setDirty();
        CoreEvents.progression(new GateEvents.GateChange(GateScope.PLAYER, target, gate, open));
    }

    private static Gates gates(MinecraftServer server) { return server.overworld().getDataStorage().computeIfAbsent(TYPE); }

    private static final class Gates extends SavedData {
        final Map<String, Set<Identifier>> open = new LinkedHashMap<>();

        Gates() {}
        Gates(Map<String, List<Identifier>> saved) { saved.forEach((player, gates) -> open.put(player, new LinkedHashSet<>(gates))); }
        Map<String, List<Identifier>> saved() {
            Map<String, List<Identifier>> out = new LinkedHashMap<>();
            open.forEach((player, gates) -> out.put(player, List.copyOf(gates)));
            return out;
        }
    }
}
