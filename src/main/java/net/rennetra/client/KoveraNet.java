/*
 * Keeps a per-session table of player capes sent by the server, and runs the join handshake that
 * tells the server the local cape preference. init registers both payload types and the connection
 * and tick hooks. A join or a call to sendHello only raises a pending flag; the end-of-tick hook
 * later sends the Hello once the channel can carry it, or drops the attempt. Each Capes packet
 * replaces the whole table, and capeOf serves it to callers, treating anyone absent as OFF.
 */
package net.rennetra.client;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The shared-capes channel between a client and a Kovera server. On joining such a server the
 * client tells it the user's cape preference; the server replies with the cape of everyone online,
 * which we keep here.
 */
public final class KoveraNet {
    private KoveraNet() {}

    public static final byte OFF = 0, AUTO = 1, ALWAYS = 2;

    /**
     * Maps player id to the cape byte the server last sent. It is cleared on join and on
     * disconnect, and before each Capes packet is applied.
     */
    private static final Map<UUID, Byte> CAPES = new ConcurrentHashMap<>();
    /**
     * Set by sendHello and cleared by the tick hook once a Hello is sent or given up on;
     * helloTicks counts the ticks waited in between.
     */
    private static boolean helloPending;
    private static int helloTicks;

    /** Client → server: protocol version + our cape preference (OFF / AUTO / ALWAYS). */
    public record Hello(byte protocol, byte cape) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Hello> TYPE =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("koveraclient", "hello"));
        public static final StreamCodec<ByteBuf, Hello> CODEC = CustomPacketPayload.codec(
                (p, b) -> { b.writeByte(p.protocol); b.writeByte(p.cape); },
                b -> new Hello(b.readByte(), b.readByte()));
        @Override public Type<Hello> type() { return TYPE; }
    }

    /** Server → client: the full cape map of everyone currently online. */
    public record Capes(Map<UUID, Byte> capes) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Capes> TYPE =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("koveraclient", "capes"));
        public static final StreamCodec<ByteBuf, Capes> CODEC = CustomPacketPayload.codec(
                (p, b) -> { b.writeInt(p.capes.size());
                    p.capes.forEach((id, c) -> { b.writeLong(id.getMostSignificantBits());
                        b.writeLong(id.getLeastSignificantBits()); b.writeByte(c); }); },
                b -> { int n = Math.min(b.readInt(), 10_000); Map<UUID, Byte> m = new HashMap<>();
                    // Each entry is a 16-byte UUID plus one cape byte, so the loop stops once
                    // fewer than 17 bytes remain, as well as at the count capped at 10,000. For
                    // example, a claimed count of 3 with 40 bytes left yields 2 entries and leaves
                    // 6 bytes unread.
                    for (int i = 0; i < n && b.readableBytes() >= 17; i++) {
                        m.put(new UUID(b.readLong(), b.readLong()), b.readByte()); }
                    return new Capes(m); });
        @Override public Type<Capes> type() { return TYPE; }
    }

    public static void init() {
        PayloadTypeRegistry.serverboundPlay().register(Hello.TYPE, Hello.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(Capes.TYPE, Capes.CODEC);

        ClientPlayNetworking.registerGlobalReceiver(Capes.TYPE, (payload, context) -> {
            // Clear then putAll replaces the table rather than merging into it, so players missing
            // from the new packet fall back to OFF. Between the two calls capeOf briefly sees an
            // empty table.
            CAPES.clear();
            CAPES.putAll(payload.capes());
            System.out.println("[Kovera Client] Shared capes from the server: " + CAPES.size());
        });

        // Reset on (re)join; the handshake itself is sent from the tick handler once the channel is open.
        ClientPlayConnectionEvents.JOIN.register((listener, sender, client) -> { CAPES.clear(); sendHello(); });
        ClientPlayConnectionEvents.DISCONNECT.register((listener, client) -> { CAPES.clear(); helloPending = false; });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // With no connection there is nothing to send to, so the pending flag is kept until a
            // later tick.
            if (!helloPending || client.getConnection() == null) return;
            if (ClientPlayNetworking.canSend(Hello.TYPE)) {
                ClientPlayNetworking.send(new Hello(AUTO, myCape()));
                helloPending = false;
                System.out.println("[Kovera Client] Told the server our cape setting.");
            } else if (++helloTicks > 200) {
                helloPending = false;  // give up after ~10s of ticks if the channel never opens
            }
        });
    }

    /** Re-send our hello soon (e.g. the user just changed their cape setting). */
    public static void sendHello() { helloPending = true; helloTicks = 0; }

    private static byte myCape() {
        // Any config value other than off or always, including an unrecognised one, maps to AUTO.
        return switch (KoveraConfig.get().cape) {
            case "off" -> OFF;
            case "always" -> ALWAYS;
            default -> AUTO;
        };
    }

    /** This player's cape as shared by the server, or OFF if unknown. */
    public static byte capeOf(UUID id) {
        // Absent ids read as OFF, for example anyone missing from the last Capes packet, or every
        // id after a disconnect.
        Byte c = CAPES.get(id);
        return c == null ? OFF : c;
    }

    /** True if this id is the local player. */
    static boolean isMe(UUID id) {
        Minecraft mc = Minecraft.getInstance();
        // Returns false when there is no local player, such as before joining a world.
        return mc.player != null && mc.player.getUUID().equals(id);
    }
}
