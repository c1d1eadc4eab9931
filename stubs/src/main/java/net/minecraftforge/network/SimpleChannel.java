// Stand-in for Forge's simple channel (net.minecraftforge.network.SimpleChannel): messages by class, each with its direction, codec and handler.
package net.minecraftforge.network;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import net.minecraft.client.*;
import net.minecraft.core.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraftforge.event.network.*;

public final class SimpleChannel {
    private final Identifier name;
    private final Map<Class<?>, MessageBuilder<?>> messages = new ConcurrentHashMap<>();

    SimpleChannel(Identifier name) { this.name = name; }
    public <MSG> MessageBuilder<MSG> messageBuilder(Class<MSG> type, NetworkDirection direction) { return new MessageBuilder<>(this, type, direction); }
    // The far side has this channel unless the host marked it as lacking the mod.
    public boolean isRemotePresent(Connection connection) { return !connection.withoutMod; }

    // Encoded and decoded with the message's codec; to a player, handled on the client's main thread if its side has the
    // channel (only the host's one client is simulated).
    @SuppressWarnings("unchecked")
    public <MSG> void send(MSG message, PacketDistributor.PacketTarget target) {
        MessageBuilder<MSG> m = (MessageBuilder<MSG>) messages.get(message.getClass());
        if (m == null || m.direction != target.direction()) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name + " for " + target.direction());
        ServerPlayer player = (ServerPlayer) target.target();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(player != null ? player.server.registryAccess() : new RegistryAccess());
        m.codec.encode(buf, message);
        MSG received = m.codec.decode(buf);
        // A message to the server runs its consumer at once on the sending thread, where Forge's
        // consumerMainThread queues it onto the server's main thread.
        if (player == null) m.consumer.accept(received, new CustomPayloadEvent.Context());
        else if (isRemotePresent(player.connection.getConnection()) && player == Minecraft.getInstance().player) Minecraft.getInstance().execute(() -> m.consumer.accept(received, new CustomPayloadEvent.Context()));
    }

    public static final class MessageBuilder<MSG> {
        private final SimpleChannel channel;
        private final Class<MSG> type;
        private final NetworkDirection direction;
        private StreamCodec<? super RegistryFriendlyByteBuf, MSG> codec;
        private BiConsumer<MSG, CustomPayloadEvent.Context> consumer;

        private MessageBuilder(SimpleChannel channel, Class<MSG> type, NetworkDirection direction) { this.channel = channel; this.type = type; this.direction = direction; }
        public MessageBuilder<MSG> codec(StreamCodec<? super RegistryFriendlyByteBuf, MSG> codec) { this.codec = codec; return this; }
        public MessageBuilder<MSG> consumerMainThread(BiConsumer<MSG, CustomPayloadEvent.Context> consumer) { this.consumer = consumer; return this; }
        public void add() {
            if (codec == null || consumer == null) throw new IllegalStateException("Message " + type.getName() + " needs a codec and a consumer");
            if (channel.messages.putIfAbsent(type, this) != null) throw new IllegalStateException("Message " + type.getName() + " is already registered on " + channel.name);
        }
    }
}
