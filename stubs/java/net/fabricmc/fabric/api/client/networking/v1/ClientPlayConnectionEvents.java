/* Stand-in for Fabric API's ClientPlayConnectionEvents: fired when the client joins and leaves a server. */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ClientPlayConnectionEvents {
    public static final Event<Join> JOIN =
            new Event<>(list -> (h, s, mc) -> List.copyOf(list).forEach(l -> l.onPlayReady(h, s, mc)));
    public static final Event<Disconnect> DISCONNECT =
            new Event<>(list -> (h, mc) -> List.copyOf(list).forEach(l -> l.onPlayDisconnect(h, mc)));

    private ClientPlayConnectionEvents() {}

    @FunctionalInterface
    public interface Join {
        void onPlayReady(ClientPacketListener handler, PacketSender sender, Minecraft client);
    }

    @FunctionalInterface
    public interface Disconnect {
        void onPlayDisconnect(ClientPacketListener handler, Minecraft client);
    }
}
