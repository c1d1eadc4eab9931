// Replacement for the maker's core library: the player a map is drawn for (za.co.weldedor.nerolandcore.map).
package za.co.weldedor.nerolandcore.map;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.*;

public record MapViewer(UUID id, boolean online, Optional<BlockPos> position, Optional<ResourceKey<Level>> dimension, MinecraftServer server) {
    public static MapViewer of(ServerPlayer player) {
        return new MapViewer(player.getUUID(), player.server.getPlayerList().getPlayer(player.getUUID()) == player,
                Optional.of(player.blockPosition()), Optional.of(player.level().dimension()), player.server);
    }
}
