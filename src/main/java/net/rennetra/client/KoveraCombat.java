/*
 * Keeps static combo and reach state that is fed from two places. onAttack records the target and
 * the distance at the moment of attacking. tick, run at the end of every client tick, later
 * decides whether that attack landed by watching the target's hurtTime. combo() and reach() are
 * read-only views for the HUD.
 */
package net.rennetra.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Combat readouts for the HUD (see {@link KoveraHud}):
 *
 *   - HIT COMBO: every landed hit adds one; the streak goes away about 3
 *     seconds after you stop hitting, or instantly when you get hit yourself.
 *   - REACH: how far the last thing you hit was, from your eyes to the
 *     nearest point of its bounding box.
 */
public final class KoveraCombat {

    /** The last creature attacked, waiting to see whether the hit landed. */
    private static LivingEntity pending;
    /**
     * Time of the attack. tick gives up on an unconfirmed hit 600 ms after it.
     */
    private static long pendingAt;

    private static long lastHitAt;
    private static int combo;
    /**
     * The player's hurtTime on the previous tick. A rise means a new hit was taken.
     */
    private static int lastSelfHurt;

    /**
     * -1 means no hit has been measured yet.
     */
    private static double reach = -1;
    private static long reachAt;

    private KoveraCombat() {}

    /** The player attacked something. */
    public static void onAttack(Player player, Entity target) {
        if (target instanceof LivingEntity living) {
            long now = System.currentTimeMillis();
            // Measured when the attack happens, even if the hit then fails to land.
            reach = distance(player.getEyePosition(), target.getBoundingBox());
            reachAt = now;
            // A new attack replaces any pending one, so only the latest target can add to the
            // combo.
            pending = living;
            pendingAt = now;
        }
    }

    public static void tick(Minecraft minecraft) {
        long now = System.currentTimeMillis();
        if (minecraft.player == null) { // left the world: start over
            combo = 0;
            pending = null;
            lastSelfHurt = 0;
            return;
        }

        // Resolve the pending attack: it counted if that creature has just
        // been hurt (hurtTime is near its maximum).
        if (pending != null) {
            // hurtTime must be within 2 of hurtDuration. With a hurtDuration of 10, values 8 to 10
            // count; 5 means the target was hurt earlier and isn't credited to this attack.
            if (pending.hurtTime > 0 && pending.hurtTime >= pending.hurtDuration - 2) {
                combo++;
                lastHitAt = now;
                pending = null;
            } else if (now - pendingAt > 600 || pending.isRemoved()) {
                // no hit after 600 ms, or it no longer exists
                pending = null;
            }
        }

        // Getting hit resets the streak.
        int selfHurt = minecraft.player.hurtTime;
        // Only a rise counts. Falling values are ignored as the hurtTime winds down, and a fresh
        // hit pushes it back up.
        if (selfHurt > lastSelfHurt) {
            combo = 0;
        }
        lastSelfHurt = selfHurt;

        // No hit for 3 seconds: streak over.
        if (combo > 0 && now - lastHitAt > 3000) {
            combo = 0;
        }
    }

    public static int combo() {
        return combo;
    }

    /** Distance of the last hit in blocks, or -1 if there was none in the last 5 seconds. */
    public static double reach() {
        // Example: a hit at 0 ms shows until 4999 ms, and from 5000 ms on this returns -1.
        return reach >= 0 && System.currentTimeMillis() - reachAt < 5000 ? reach : -1;
    }

    private static double distance(Vec3 eyes, AABB box) {
        // Clamping each eye coordinate into the box gives the box's nearest point. An eye inside
        // the box gives a distance of 0.
        double x = Math.max(box.minX, Math.min(eyes.x, box.maxX));
        double y = Math.max(box.minY, Math.min(eyes.y, box.maxY));
        double z = Math.max(box.minZ, Math.min(eyes.z, box.maxZ));
        return eyes.distanceTo(new Vec3(x, y, z));
    }
}
