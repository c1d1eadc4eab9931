// Stand-in for Forge's packet targets (net.minecraftforge.network.PacketDistributor): one player, or the server.
package net.minecraftforge.network;

import net.minecraft.server.level.*;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(NetworkDirection.PLAY_TO_SERVER);
    private final NetworkDirection direction;

    private PacketDistributor(NetworkDirection direction) { this.direction = direction; }
    public PacketTarget with(T target) { return new PacketTarget(direction, target); }
    public PacketTarget noArg() { return new PacketTarget(direction, null); }

    public record PacketTarget(NetworkDirection direction, Object target) {}
}
