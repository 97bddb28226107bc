/*
 * Passes every environment attribute value the level hands out through KoveraSky.transform, so the
 * sky, fog, cloud and sunrise colours the game reads are the tinted ones.
 */
package net.rennetra.client.mixin;

import net.rennetra.client.KoveraSky;
import net.minecraft.world.attribute.EnvironmentAttribute;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Kovera Sky: rewrites attribute values at the return of the lookup.
 */
@Mixin(Level.class)
public abstract class EnvironmentAttributeMixin {

    @Inject(method = "getEnvironmentAttribute", at = @At("RETURN"), cancellable = true)
    private void kovera$sky(EnvironmentAttribute<Object> attribute, CallbackInfoReturnable<Object> cir) {
        cir.setReturnValue(KoveraSky.transform(attribute, cir.getReturnValue()));
    }
}
