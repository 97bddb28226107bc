/* Stand-in for Minecraft's TickRateManager: the level's ticks per second. */
package net.minecraft.world.level;

public class TickRateManager {
    public float tickrate() { return 20f; }
}
