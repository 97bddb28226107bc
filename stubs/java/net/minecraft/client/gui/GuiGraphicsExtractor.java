/*
 * Stand-in for Minecraft's GuiGraphicsExtractor: nothing is drawn on a GPU, so each call of a frame
 * is recorded as one readable line, and the game prints them. A texture or sprite resolves to its
 * file on the class path; a missing one is reported, as the game reports a missing texture.
 */
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private static final Map<String, Boolean> FOUND = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    private String tooltip;

    public List<String> calls() { return calls; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        calls.add(String.format("fill %d,%d %dx%d #%08X", x1, y1, x2 - x1, y2 - y1, color));
    }

    public void outline(int x, int y, int w, int h, int color) {
        calls.add(String.format("outline %d,%d %dx%d #%08X", x, y, w, h, color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        calls.add(String.format("text \"%s\" %d,%d #%08X font=default", Font.strip(text), x, y, color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        calls.add(String.format("text \"%s\" %d,%d #%08X font=%s%s", Font.strip(text.getString()), x, y, color,
                text.getStyle().getFont() == net.minecraft.network.chat.FontDescription.DEFAULT ? "default" : text.getStyle().getFont(),
                text.getStyle().bold() ? " bold" : ""));
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    /** A whole texture file, named by its full path inside assets/namespace. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int tw, int th) {
        calls.add(String.format("blit %s %d,%d %dx%d%s", texture, x, y, w, h, found(texture.getNamespace(), texture.getPath())));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h) {
        blitSprite(pipeline, sprite, x, y, w, h, -1);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h, float alpha) {
        blitSprite(pipeline, sprite, x, y, w, h, Math.round(alpha * 255) << 24 | 0xFFFFFF);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h, int color) {
        calls.add(String.format("sprite %s %d,%d %dx%d #%08X%s", sprite, x, y, w, h, color,
                found(sprite.getNamespace(), "textures/gui/sprites/" + sprite.getPath() + ".png")));
    }

    public void item(ItemStack stack, int x, int y) {
        calls.add(String.format("item %s %d,%d", stack, x, y));
    }

    /** A tooltip at x, y, drawn over the rest of the frame by extractDeferredElements. */
    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        tooltip = String.format("tooltip \"%s\" %d,%d", Font.strip(text.getString()), x, y);
    }

    public void extractDeferredElements() {
        if (tooltip != null) calls.add(tooltip);
        tooltip = null;
    }

    /** "" when the file is there, else a mark, with the game's missing-texture line printed once. */
    public static String found(String namespace, String path) {
        String file = "assets/" + namespace + "/" + path;
        return FOUND.computeIfAbsent(file, f -> {
            boolean there = Thread.currentThread().getContextClassLoader().getResource(f) != null;
            if (!there) System.out.println("Missing texture: " + f);
            return there;
        }) ? "" : " (missing)";
    }
}
