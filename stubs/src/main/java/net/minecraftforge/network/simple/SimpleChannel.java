// Stand-in for Forge's SimpleChannel: real encode/decode through a FriendlyByteBuf, bytes handed to a host transport (the real Forge can't be had here).
package net.minecraftforge.network.simple;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
public class SimpleChannel {
    /** Carries the encoded bytes; the host plugs it in. With none set, sends are dropped. */
    public interface Transport {
        void toServer(SimpleChannel channel, byte[] data);
        void toClient(SimpleChannel channel, ServerPlayer player, byte[] data);
    }
    public static volatile Transport transport;
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    public SimpleChannel(ResourceLocation name) { this.name = name; }
    public ResourceLocation getName() { return name; }
    public synchronized <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                                 BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byId.containsKey(id) || byType.containsKey(type)) throw new IllegalStateException("Message id " + id + " or " + type.getName() + " already registered on " + name);
        Message<M> m = new Message<>(id, type, encoder, decoder, handler);
        byId.put(id, m);
        byType.put(type, m);
    }
    public synchronized int messageCount() { return byId.size(); }
    @SuppressWarnings("unchecked")
    public <M> byte[] encode(M msg) {
        Message<M> m;
        synchronized (this) { m = (Message<M>) byType.get(msg.getClass()); }
        if (m == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName() + " on " + name);
        ByteBuf raw = Unpooled.buffer();
        FriendlyByteBuf buf = new FriendlyByteBuf(raw);
        // The id goes out in the format the receive method reads back, not as Forge does it: Forge
        // writes the discriminator as a single byte, so packets from this stub do not match
        // Forge's wire format.
        buf.m_130130_(m.id());
        m.encoder().accept(msg, buf);
        byte[] out = new byte[raw.readableBytes()];
        raw.getBytes(raw.readerIndex(), out);
        return out;
    }
    /** Decodes one packet (varint id, then the message), calls its handler with the given context and returns the message. */
    @SuppressWarnings("unchecked")
    public Object receive(byte[] data, NetworkEvent.Context context) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(data));
        int id = buf.m_130242_();
        Message<Object> m;
        synchronized (this) { m = (Message<Object>) byId.get(id); }
        if (m == null) throw new IllegalArgumentException("Unknown message id " + id + " on " + name);
        Object msg = m.decoder().apply(buf);
        m.handler().accept(msg, () -> context);
        return msg;
    }
    public <M> void sendToServer(M msg) {
        byte[] data = encode(msg);
        Transport t = transport;
        if (t != null) t.toServer(this, data);
    }
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        byte[] data = encode(msg);
        Transport t = transport;
        if (t != null) for (ServerPlayer p : target.players()) t.toClient(this, p, data);
    }
}
