/* Stand-in for Minecraft's Direction: the four horizontal directions a player can face. */
package net.minecraft.core;

import java.util.Locale;

public enum Direction {
    SOUTH, WEST, NORTH, EAST;

    public String getName() { return name().toLowerCase(Locale.ROOT); }

    /** The direction of a yaw in degrees: 0 is south, 90 west, 180 north, 270 east. */
    public static Direction fromYRot(double yRot) {
        return values()[Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5), 4)];
    }
}
