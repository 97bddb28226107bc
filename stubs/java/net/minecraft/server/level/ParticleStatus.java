/* Stand-in for Minecraft's ParticleStatus option values. */
package net.minecraft.server.level;

public enum ParticleStatus {
    ALL, DECREASED, MINIMAL
}
