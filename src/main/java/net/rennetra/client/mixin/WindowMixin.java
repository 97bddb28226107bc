/*
 * Replaces the icon suppliers passed to Window.setIcon with the bundled rennetra icons, but only
 * when all five sizes are on the classpath; if any one is missing the original list is returned
 * untouched.
 */
package net.rennetra.client.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Swaps the window icon for ours when every size is bundled.
 */
@Mixin(com.mojang.blaze3d.platform.Window.class)
public abstract class WindowMixin {

    /**
     * Each size n maps to /assets/rennetra/icon/icon_nxn.png, so 32 gives icon_32x32.png.
     */
    private static final int[] KOVERA_SIZES = {16, 32, 48, 128, 256};

    @org.spongepowered.asm.mixin.injection.ModifyVariable(method = "setIcon(Ljava/util/List;)V",
            at = @At("HEAD"), argsOnly = true)
    private java.util.List<net.minecraft.server.packs.resources.IoSupplier<java.io.InputStream>> kovera$icons(
            java.util.List<net.minecraft.server.packs.resources.IoSupplier<java.io.InputStream>> orig) {
        java.util.List<net.minecraft.server.packs.resources.IoSupplier<java.io.InputStream>> out =
                new java.util.ArrayList<>();
        for (int s : KOVERA_SIZES) {
            String p = "/assets/rennetra/icon/icon_" + s + "x" + s + ".png";
            if (WindowMixin.class.getResource(p) == null) return orig; // missing sizes → vanilla icon
            // Each supplier opens a new stream every time it is called, and p is a fresh variable
            // on each pass, so every lambda keeps its own path.
            out.add(() -> WindowMixin.class.getResourceAsStream(p));
        }
        return out;
    }
}
