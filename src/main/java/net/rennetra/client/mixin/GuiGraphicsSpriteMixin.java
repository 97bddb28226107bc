/*
 * Routes every sprite Identifier given to three blitSprite overloads through KoveraUi.sprite
 * before any drawing happens, so whatever that method returns is the sprite actually drawn.
 */
package net.rennetra.client.mixin;

import net.rennetra.client.KoveraUi;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Lets KoveraUi swap the sprite Identifier passed to blitSprite.
 * Method strings are Mojang names.
 */
@Mixin(GuiGraphicsExtractor.class)
public abstract class GuiGraphicsSpriteMixin {

    /**
     * With HEAD and argsOnly, the Identifier parameter itself is replaced before the method body
     * reads it; the three descriptors cover the overloads that differ only in trailing int or
     * float parameters.
     */
    @org.spongepowered.asm.mixin.injection.ModifyVariable(method = {
            "blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V",
            "blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIIIF)V",
            "blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIIII)V"
    }, at = @At("HEAD"), argsOnly = true)
    private net.minecraft.resources.Identifier kovera$modernSprite(net.minecraft.resources.Identifier texture) {
        return KoveraUi.sprite(texture);
    }
}
