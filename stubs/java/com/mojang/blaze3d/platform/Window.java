/* Stand-in for the game window: a fixed 854x480 at GUI scale 2, whose icons are read and printed. */
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.server.packs.resources.IoSupplier;

public class Window {
    public int getGuiScaledWidth() { return 427; }
    public int getGuiScaledHeight() { return 240; }

    /**
     * Only prints each icon's size; the game's Window sets them as the window's icon.
     */
    public void setIcon(List<IoSupplier<InputStream>> icons) throws IOException {
        List<String> sizes = new ArrayList<>();
        for (IoSupplier<InputStream> icon : icons) {
            try (InputStream in = icon.get()) {
                BufferedImage image = ImageIO.read(in);
                sizes.add(image.getWidth() + "x" + image.getHeight());
            }
        }
        System.out.println("Window icons: " + String.join(" ", sizes));
    }
}
