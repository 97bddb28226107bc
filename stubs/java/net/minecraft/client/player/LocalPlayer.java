/* Stand-in for Minecraft's LocalPlayer: the player this client controls, with its connection. */
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;

    public LocalPlayer(String name, UUID uuid, ClientPacketListener connection) {
        super(name, uuid, null);
        this.connection = connection;
    }
}
