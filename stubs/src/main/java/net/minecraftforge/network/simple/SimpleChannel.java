// Stand-in for Forge's SimpleChannel: an in-memory loopback between the local client and the integrated
// server that encodes every message into a FriendlyByteBuf and decodes it again before handling it.
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.*;
import net.minecraft.client.Minecraft;
import net.minecraft.network.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.*;

public class SimpleChannel {
    private final Predicate<String> clientAccepts, serverAccepts;
    private final Map<Integer, MessageBuilder<?>> byId = new ConcurrentHashMap<>();
    private final Map<Class<?>, MessageBuilder<?>> byType = new ConcurrentHashMap<>();

    public SimpleChannel(Predicate<String> clientAccepts, Predicate<String> serverAccepts) { this.clientAccepts = clientAccepts; this.serverAccepts = serverAccepts; }
    /** Host: whether a peer announcing this version may connect (both sides must accept it). */
    public boolean acceptsVersion(String remote) { return clientAccepts.test(remote) && serverAccepts.test(remote); }
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) { return new MessageBuilder<>(type, id, direction); }
    /**
     * Forge sends over the client's connection; here the server handler runs at once on this
     * thread.
     */
    public void sendToServer(Object message) { deliver(message, NetworkDirection.PLAY_TO_SERVER); }
    /** Delivered only when the connection is the local client's. */
    public void sendTo(Object message, Connection connection, NetworkDirection direction) {
        if (direction == NetworkDirection.PLAY_TO_SERVER || localPlayer() != null && localPlayer().f_8906_.f_9742_ == connection) deliver(message, direction);
    }

    private static ServerPlayer localPlayer() { return Minecraft.m_91087_().f_91074_ instanceof ServerPlayer player ? player : null; }

    @SuppressWarnings("unchecked")
    private <M> void deliver(Object message, NetworkDirection direction) {
        MessageBuilder<M> sent = (MessageBuilder<M>) byType.get(message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.m_130130_(sent.id);
        sent.encoder.accept((M) message, buffer);
        // the receiving side from here on: only the bytes travel
        MessageBuilder<M> received = (MessageBuilder<M>) byId.get(buffer.m_130242_());
        if (received.direction != direction) { System.err.println("Refused " + received.type.getSimpleName() + " sent " + direction); return; }
        NetworkEvent.Context context = new NetworkEvent.Context(direction == NetworkDirection.PLAY_TO_SERVER ? localPlayer() : null);
        received.consumer.accept(received.decoder.apply(buffer), () -> context);
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, int id, NetworkDirection direction) { this.type = type; this.id = id; this.direction = direction; }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        /**
         * Forge runs this consumer through enqueueWork and marks the packet handled itself; here
         * the consumer is called directly and nothing sets that flag.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { this.consumer = consumer; return this; }
        public void add() { byId.put(id, this); byType.put(type, this); }
    }
}
