// Stand-in for Forge's tick events (net.minecraftforge.event.TickEvent); only the server's end-of-tick phase.
package net.minecraftforge.event;

import net.minecraft.server.*;
import net.minecraftforge.eventbus.api.bus.*;

public final class TickEvent {
    public interface ServerTickEvent {
        record Post(MinecraftServer server) implements ServerTickEvent {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);
        }
    }
}
