/* Stand-in for Minecraft's Entity: a named thing with a position, a box and a facing. */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final String name;
    private final UUID uuid;
    private final float width, height;
    private double x, y, z;
    private float yRot;
    private boolean removed;

    public Entity(String name, UUID uuid, float width, float height) {
        this.name = name;
        this.uuid = uuid;
        this.width = width;
        this.height = height;
    }

    public String getName() { return name; }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public boolean isRemoved() { return removed; }
    /**
     * Takes no removal reason, unlike the game's remove.
     */
    public void remove() { removed = true; }

    public void moveTo(double x, double y, double z, float yRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
    }

    public AABB getBoundingBox() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public float getEyeHeight() { return height * 0.85f; }

    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Direction getDirection() { return Direction.fromYRot(yRot); }

    /**
     * Does nothing here; the game's entity tick runs its base update.
     */
    public void tick() {}
}
