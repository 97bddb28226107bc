/*
 * Stand-in for Fabric API's ClientPlayNetworking: payloads are encoded through the codec registered
 * in PayloadTypeRegistry onto the connection, and packets from the server are decoded through theirs
 * and handed to the receiver of their type on the game thread.
 */
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        Minecraft client();
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        Minecraft mc = Minecraft.getInstance();
        return mc.getConnection() != null && mc.getConnection().accepts(type.id());
    }

    public static void send(CustomPacketPayload payload) {
        Identifier channel = payload.type().id();
        StreamCodec<ByteBuf, CustomPacketPayload> codec = PayloadTypeRegistry.serverboundPlay().codec(channel);
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, payload);
        Minecraft.getInstance().getConnection().send(channel, buf);
    }

    /** A packet from the server on a channel: decoded and handed to its receiver. */
    @SuppressWarnings("unchecked")
    public static void receive(Identifier channel, ByteBuf data) {
        StreamCodec<ByteBuf, CustomPacketPayload> codec = PayloadTypeRegistry.clientboundPlay().codec(channel);
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(channel);
        if (codec == null || handler == null) {
            System.out.println("No receiver for " + channel + ", packet dropped");
            return;
        }
        CustomPacketPayload payload = codec.decode(data);
        Minecraft mc = Minecraft.getInstance();
        mc.execute(() -> handler.receive(payload, () -> mc));
    }
}
