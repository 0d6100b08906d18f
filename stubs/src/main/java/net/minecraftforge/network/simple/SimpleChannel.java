// Stand-in for Forge 47: SimpleChannel, a network channel of indexed messages (encode, decode, handle on the other side).
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.Launcher;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }

    /** Host-only: one send, whether it reached the local client (or the server), and the decoded copy handled. */
    public record Sent(String target, Object message, boolean delivered, Object received) {
    }

    private final ResourceLocation name;
    /**
     * Only stored here; unlike Forge, no version is checked against the other side when
     * connecting.
     */
    private final String version;
    private final Map<Integer, Message<?>> messages = new TreeMap<>();
    private final List<Sent> sent = new ArrayList<>();

    /** Host-only: made by NetworkRegistry.newSimpleChannel. */
    public SimpleChannel(ResourceLocation name, String version) {
        this.name = name;
        this.version = version;
    }

    public synchronized <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (messages.containsKey(index)) {
            throw new IllegalArgumentException("Channel " + name + ": message id " + index + " already registered");
        }
        for (Message<?> m : messages.values()) {
            if (m.type() == messageType) {
                throw new IllegalArgumentException("Channel " + name + ": " + messageType.getName() + " already registered");
            }
        }
        messages.put(index, new Message<>(index, messageType, encoder, decoder, messageConsumer));
    }

    /** Server to client: reaches the local client if the target includes its player. */
    public <MSG> void send(PacketDistributor<?>.PacketTarget target, MSG message) {
        ServerPlayer local = Launcher.localPlayer();
        boolean delivered = target.reaches(local);
        Object received = deliver(message, delivered, null);
        record(new Sent(target.toString(), message, delivered, received));
    }

    /** Client to server: reaches the server as the local player. */
    public <MSG> void sendToServer(MSG message) {
        ServerPlayer local = Launcher.localPlayer();
        if (local == null) {
            throw new IllegalStateException("Channel " + name + ": no client is connected to a server");
        }
        Object received = deliver(message, true, local);
        record(new Sent("SERVER", message, true, received));
    }

    /** Encodes always (a bad message fails even with no receiver); decodes and handles only when delivered. */
    @SuppressWarnings("unchecked")
    private <MSG> Object deliver(MSG message, boolean delivered, ServerPlayer sender) {
        Message<MSG> m = (Message<MSG>) find(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder().accept(message, buf);
        if (!delivered) {
            return null;
        }
        // Unlike Forge, which sends the encoded bytes over the connection and handles them later
        // on the receiving side, this stub decodes and runs the handler at once on the calling
        // thread.
        MSG copy = m.decoder().apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        m.handler().accept(copy, () -> ctx);
        return copy;
    }

    private synchronized Message<?> find(Class<?> type) {
        for (Message<?> m : messages.values()) {
            if (m.type() == type) {
                return m;
            }
        }
        throw new IllegalArgumentException("Channel " + name + ": unregistered message " + type.getName());
    }

    private synchronized void record(Sent s) {
        sent.add(s);
    }

    /** Host-only: the channel's id. */
    public ResourceLocation getName() {
        return name;
    }

    /** Host-only: the protocol version both sides share. */
    public String version() {
        return version;
    }

    /** Host-only: how many message types are registered. */
    public synchronized int messageCount() {
        return messages.size();
    }

    /** Host-only: every send so far, oldest first. */
    public synchronized List<Sent> sent() {
        return Collections.unmodifiableList(new ArrayList<>(sent));
    }

    /** Host-only: forgets the recorded sends. */
    public synchronized void clearSent() {
        sent.clear();
    }
}
