// Stand-in for Forge's SimpleChannel in one JVM: each send goes through the wire format to the handler and is logged.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Runs sender and receiver in one JVM: each send is logged in sent, written with its id byte and
 * encoder, read back by that id's decoder and handled at once, where Forge ships the bytes over a
 * connection. sendToServer gives a null sender when no server or client player exists, and a send
 * to any player but this client's own is logged yet never handled.
 */
public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    /** One send: the message id, the message, and "server", "all" or the target player. */
    public record Sent(int id, Object message, Object target) {}

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAccepted, serverAccepted;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    public final List<Sent> sent = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    public ResourceLocation getName() { return name; }
    public String version() { return version; }

    /** Whether both sides accept a peer reporting this protocol version. */
    public boolean accepts(String peerVersion) { return clientAccepted.test(peerVersion) && serverAccepted.test(peerVersion); }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> m = new Message<>(id, type, encoder, decoder, handler);
        byId.put(id, m);
        byType.put(type, m);
    }

    /** Runs the handler on the server with the client's player as sender. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = MinecraftServer.current() == null || Minecraft.getInstance().player == null ? null
                : MinecraftServer.current().getPlayer(Minecraft.getInstance().player.getUUID());
        deliver(message, "server", new NetworkEvent.Context(sender));
    }

    /** Reaches this JVM's client when the target is every client or the client's own player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer to = target.player();
        boolean reaches = to == null || Minecraft.getInstance().player != null
                && to.getUUID().equals(Minecraft.getInstance().player.getUUID());
        sent.add(new Sent(byType.get(message.getClass()).id(), message, to == null ? "all" : to));
        if (reaches) process(message, new NetworkEvent.Context(null));
    }

    private <M> void deliver(M message, String target, NetworkEvent.Context ctx) {
        sent.add(new Sent(byType.get(message.getClass()).id(), message, target));
        process(message, ctx);
    }

    @SuppressWarnings("unchecked")
    private <M> void process(M message, NetworkEvent.Context ctx) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        Message<M> out = (Message<M>) byType.get(message.getClass());
        buf.unwrap().writeByte(out.id());
        out.encoder().accept(message, buf);
        Message<Object> in = (Message<Object>) byId.get((int) buf.unwrap().readByte());
        Object decoded = in.decoder().apply(buf);
        in.handler().accept(decoded, () -> ctx);
    }
}
