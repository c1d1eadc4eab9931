// Stand-in for Forge's channel builder (net.minecraftforge.network.ChannelBuilder).
package net.minecraftforge.network;

import net.minecraft.resources.*;

public final class ChannelBuilder {
    private final Identifier name;

    private ChannelBuilder(Identifier name) { this.name = name; }
    public static ChannelBuilder named(Identifier name) { return new ChannelBuilder(name); }
    public SimpleChannel simpleChannel() { return new SimpleChannel(name); }
}
