/* Stand-in for Minecraft's PlayerInfo: a player-list entry with its latency. */
package net.minecraft.client.multiplayer;

public record PlayerInfo(String name, int latency) {
    public int getLatency() { return latency; }
}
