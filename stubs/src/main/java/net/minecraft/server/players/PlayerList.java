// Stand-in for the game's player list (net.minecraft.server.players.PlayerList).
package net.minecraft.server.players;

import java.util.*;
import host.*;
import net.minecraft.server.level.*;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public List<ServerPlayer> getPlayers() { return List.copyOf(players); }
    public ServerPlayer getPlayer(UUID id) { return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null); }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
        Lifecycle.PLAYER_JOINED.forEach(hook -> hook.accept(player));
    }
    public void remove(ServerPlayer player) {
        player.closeContainer();
        player.discard();
        players.remove(player);
    }
    /**
     * Ops stay in memory; the game saves its op list to disk.
     */
    public void op(UUID id) { ops.add(id); }
    public void deop(UUID id) { ops.remove(id); }
    public boolean isOp(UUID id) { return ops.contains(id); }
}
