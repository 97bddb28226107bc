/*
 * Stand-in for Minecraft's ClientPacketListener: the connection to a server. No game server is
 * rebuilt: what the server receives is printed, and the channels it accepts are kept.
 */
package net.minecraft.client.multiplayer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private int latency;
    private final Set<Identifier> channels = new HashSet<>();

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The latency the server measured for this connection, in ms. */
    public void setLatency(int latency) { this.latency = latency; }

    /** The server's player-list entry for a player in the level, with the connection's latency. */
    public PlayerInfo getPlayerInfo(UUID id) {
        if (minecraft.level == null) return null;
        return minecraft.level.players().stream().filter(p -> p.getUUID().equals(id)).findFirst()
                .map(p -> new PlayerInfo(p.getName(), latency)).orElse(null);
    }

    public void sendCommand(String command) {
        System.out.println("Server received command: /" + command);
    }

    /** The server said it accepts packets on these channels. */
    public void acceptChannel(Identifier channel) { channels.add(channel); }
    public boolean accepts(Identifier channel) { return channels.contains(channel); }

    public void send(Identifier channel, ByteBuf data) {
        System.out.println("Server received " + channel + ": " + ByteBufUtil.hexDump(data));
    }
}
