/*
 * Hands the message a widget draws as its label through KoveraUi.label, so labels on the default
 * font are drawn in the koveraclient:ui font while modern UI is on.
 */
package net.rennetra.client.mixin;

import net.rennetra.client.KoveraUi;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Modern UI: restyles widget labels.
 */
@Mixin(AbstractWidget.class)
public abstract class AbstractWidgetMixin {

    @ModifyArg(method = "extractMessage", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;centeredText(Lnet/minecraft/client/gui/Font;"
                    + "Lnet/minecraft/network/chat/Component;III)V"), index = 1)
    private Component kovera$label(Component message) {
        return KoveraUi.label(message);
    }
}
