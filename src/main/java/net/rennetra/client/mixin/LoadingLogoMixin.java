/*
 * Replaces the stream the loading overlay's logo texture reads its image from. When brandedLoading
 * is set in KoveraConfig and the bundled loading_logo.png can be found, that stream is returned;
 * otherwise the call goes to the resource provider's normal open.
 */
package net.rennetra.client.mixin;

import net.rennetra.client.KoveraConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Swaps the loading-screen logo for ours when branded loading is on. The vanilla logo texture
 * is loaded in the $LogoTexture inner class.
 */
@Mixin(targets = "net.minecraft.client.gui.screens.LoadingOverlay$LogoTexture")
public abstract class LoadingLogoMixin {

    @Redirect(method = "loadContents", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/server/packs/resources/ResourceProvider;open("
                    + "Lnet/minecraft/resources/Identifier;)Ljava/io/InputStream;"),
            // require=0: if the target is not found, the redirect is skipped instead of
            // failing at mixin-apply time.
            require = 0)
    private java.io.InputStream kovera$logo(net.minecraft.server.packs.resources.ResourceProvider provider,
                                            net.minecraft.resources.Identifier id) throws java.io.IOException {
        if (KoveraConfig.get().brandedLoading) {
            // The absolute path is resolved by the class loader of KoveraConfig, so the image has
            // to be packaged with the mod's own classes.
            java.io.InputStream ours = KoveraConfig.class.getResourceAsStream(
                    "/assets/koveraclient/textures/gui/loading_logo.png");
            // A null stream means the file was not found, so the vanilla logo is loaded instead of
            // failing.
            if (ours != null) return ours;
        }
        // The original id is passed through unchanged, so with branding off the provider behaves
        // exactly as before.
        return provider.open(id);
    }
}
