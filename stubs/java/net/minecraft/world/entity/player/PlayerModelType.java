/* Stand-in for Minecraft's player model types. */
package net.minecraft.world.entity.player;

public enum PlayerModelType {
    SLIM, WIDE
}
