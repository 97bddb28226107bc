/*
 * Rewrites the skin returned by getSkin so a player can wear the bundled koveraclient cape
 * texture. The local player's mode comes from KoveraConfig and any other player's from the byte
 * KoveraNet.capeOf reports for their UUID. The mode then decides whether the vanilla skin is left
 * as it is or replaced by a copy carrying the new cape.
 */
package net.rennetra.client.mixin;

import net.rennetra.client.KoveraConfig;
import net.rennetra.client.KoveraNet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Kovera cape: puts our cape texture (and elytra, unless the skin has its own) on a player's skin
 * according to the cape mode.
 */
@Mixin(net.minecraft.client.player.AbstractClientPlayer.class)
public abstract class AbstractClientPlayerMixin {

    @Unique private static final net.minecraft.core.ClientAsset.Texture KOVERA_CAPE =
            new net.minecraft.core.ClientAsset.ResourceTexture(
                    net.minecraft.resources.Identifier.fromNamespaceAndPath("koveraclient", "cape/kovera"));

    /**
     * Runs at RETURN so the vanilla skin is already built and can be copied; cancellable is what
     * lets setReturnValue replace it.
     */
    @Inject(method = "getSkin", at = @At("RETURN"), cancellable = true)
    private void kovera$cape(CallbackInfoReturnable<net.minecraft.world.entity.player.PlayerSkin> cir) {
        // Own player uses the configured mode; others use the mode KoveraNet knows for them.
        net.minecraft.world.entity.player.PlayerSkin s = cir.getReturnValue();
        String mode;
        if ((Object) this == net.minecraft.client.Minecraft.getInstance().player) {
            mode = KoveraConfig.get().cape; // own player: our setting decides
        } else {
            byte cape = KoveraNet.capeOf(((net.minecraft.client.player.AbstractClientPlayer) (Object) this).getUUID());
            // Byte mapping: ALWAYS gives always, AUTO gives auto, and any other value, OFF
            // included, gives off.
            mode = cape == KoveraNet.ALWAYS ? "always" : cape == KoveraNet.AUTO ? "auto" : "off";
        }
        if (s == null || "off".equals(mode)) return;
        // "auto": a player's own cape wins.
        if ("auto".equals(mode) && s.cape() != null) return;
        // Body, model and secure flag are carried over unchanged, so only the cape and elytra
        // textures differ from vanilla.
        cir.setReturnValue(new net.minecraft.world.entity.player.PlayerSkin(
                s.body(),
                KOVERA_CAPE,
                s.elytra() != null && s.elytra() != s.cape() ? s.elytra() : KOVERA_CAPE,
                s.model(),
                s.secure()));
    }
}
