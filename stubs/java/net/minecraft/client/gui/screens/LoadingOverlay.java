/* Stand-in for Minecraft's LoadingOverlay: at start it loads its logo texture through a resource provider. */
package net.minecraft.client.gui.screens;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceProvider;

public class LoadingOverlay {
    public static final Identifier MOJANG_STUDIOS_LOGO_LOCATION = Identifier.withDefaultNamespace("textures/gui/title/mojangstudios.png");

    private LoadingOverlay() {}

    public static class LogoTexture {
        /** Reads the logo image, as the texture's contents. */
        public BufferedImage loadContents(ResourceProvider provider) throws IOException {
            try (InputStream in = provider.open(MOJANG_STUDIOS_LOGO_LOCATION)) {
                BufferedImage image = ImageIO.read(in);
                System.out.println("Loading screen logo: " + image.getWidth() + "x" + image.getHeight());
                return image;
            }
        }
    }
}
