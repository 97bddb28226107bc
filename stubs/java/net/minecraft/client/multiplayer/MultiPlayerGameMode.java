/*
 * Stand-in for Minecraft's MultiPlayerGameMode: sends the player's attacks to the server. The
 * stand-in server lands a hit when the target's box is within 3 blocks of the player's eyes.
 */
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class MultiPlayerGameMode {
    public void attack(Player player, Entity target) {
        Vec3 eyes = player.getEyePosition();
        AABB box = target.getBoundingBox();
        Vec3 nearest = new Vec3(Math.max(box.minX, Math.min(eyes.x, box.maxX)),
                Math.max(box.minY, Math.min(eyes.y, box.maxY)), Math.max(box.minZ, Math.min(eyes.z, box.maxZ)));
        boolean lands = eyes.distanceTo(nearest) <= 3.0;
        System.out.println("Server: " + player.getName() + " attacked " + target.getName() + (lands ? ", hit" : ", out of reach"));
        if (lands && target instanceof LivingEntity living) living.hurt();
    }
}
