/* Stand-in for Minecraft's BlockPos: a block's whole-number position. */
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
}
