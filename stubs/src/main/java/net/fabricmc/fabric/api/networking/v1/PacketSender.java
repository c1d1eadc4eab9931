// Stand-in for Fabric API's packet sender (net.fabricmc.fabric.api.networking.v1.PacketSender): the join event hands one over; nothing here sends through it.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {}
