// Stand-in for the game's action-bar text packet (net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.*;
import net.minecraft.network.protocol.*;

public record ClientboundSetActionBarTextPacket(Component text) implements Packet<Object> {}
