/*
 * Tells KoveraCombat about every attack the player makes, before the game sends it, so the combo
 * and reach readouts see each hit attempt.
 */
package net.rennetra.client.mixin;

import net.rennetra.client.KoveraCombat;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Combo and reach: records the target and distance of each attack.
 */
@Mixin(MultiPlayerGameMode.class)
public abstract class MultiPlayerGameModeMixin {

    @Inject(method = "attack", at = @At("HEAD"))
    private void kovera$attack(Player player, Entity target, CallbackInfo ci) {
        KoveraCombat.onAttack(player, target);
    }
}
