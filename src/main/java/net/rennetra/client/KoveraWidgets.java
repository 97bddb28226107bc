/*
 * Supplies two sprite-drawn buttons for the modern config screen: a toggle switch that animates
 * toward a state supplied by the caller, and a sidebar category tab. Both resolve their artwork
 * through sprite and hand the actual action to a Runnable from the caller.
 */
package net.rennetra.client;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

/**
 * Custom-drawn controls for the modern redesign, built from sprites under koveraclient:kovera/.
 */
public final class KoveraWidgets {
    private KoveraWidgets() {}

    /**
     * For example, sprite("knob") resolves to koveraclient:kovera/knob.
     */
    public static Identifier sprite(String name) {
        return Identifier.fromNamespaceAndPath("koveraclient", "kovera/" + name);
    }

    /** A literal text in the {@link KoveraUi#FONT} font. */
    public static MutableComponent text(String s) {
        return Component.literal(s).withStyle(style -> style.withFont(KoveraUi.FONT));
    }

    /** Pill switch: off and on track sprites crossfaded by an eased opacity, plus a sliding knob. */
    public static class Switch extends AbstractButton {
        private final BooleanSupplier state;
        private final Runnable toggle;
        private float anim; // 0 = off, 1 = on; eases toward state each frame

        public Switch(int x, int y, BooleanSupplier state, Runnable toggle, Component message) {
            super(x, y, 26, 13, message);
            this.state = state;
            this.toggle = toggle;
            // Starting at the current state means a newly built switch shows no slide animation.
            this.anim = state.getAsBoolean() ? 1f : 0f;
        }

        @Override
        public void onPress(InputWithModifiers input) {
            // The switch never flips itself. The drawn position follows whatever state reports on
            // later frames, so toggle must change what state reads.
            toggle.run();
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor g, int mx, int my, float tick) {
            float target = state.getAsBoolean() ? 1f : 0f;
            // Each frame closes 30% of the remaining gap, so anim goes 0, 0.3, 0.51, 0.657 toward
            // 1, and it snaps once within 0.01. The speed therefore depends on frame rate, not on
            // elapsed time.
            anim += (target - anim) * 0.30f;
            if (Math.abs(target - anim) < 0.01f) anim = target;

            int x = getX(), y = getY(), w = getWidth(), h = getHeight();
            // Two stacked track sprites: the ON one is drawn over the OFF one with opacity from anim.
            g.blitSprite(RenderPipelines.GUI_TEXTURED, sprite("switch_off"), x, y, w, h);
            int onAlpha = Math.round(anim * 255);
            if (onAlpha > 0) {
                // Alpha goes in the top byte with white RGB, so the sprite keeps its own colours
                // and only fades; at anim 0.5 the alpha is 128.
                g.blitSprite(RenderPipelines.GUI_TEXTURED, sprite("switch_on"), x, y, w, h, (onAlpha << 24) | 0xFFFFFF);
            }

            int kw = h - 3;
            // At the fixed 26x13 size the knob is 10 px and its travel is 13 px, so kx runs from x
            // + 1 to x + 14. The knob is drawn 11 px square, one pixel further right.
            int kx = x + 1 + Math.round(anim * (w - kw - 3));
            g.blitSprite(RenderPipelines.GUI_TEXTURED, sprite("knob"),
                    kx + 1, y + 1, kw + 1, kw + 1);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narration) {
            defaultButtonNarrationText(narration);
        }
    }

    /** Tab for the modern config sidebar: 12px icon + label, white when selected. */
    public static class Category extends AbstractButton {
        private final Identifier icon;
        private final boolean selected;
        private final Runnable select;

        public Category(int x, int y, int w, int h, String label, String icon, boolean selected, Runnable select) {
            super(x, y, w, h, text(label));
            this.icon = sprite(icon);
            this.selected = selected;
            this.select = select;
        }

        @Override
        public void onPress(InputWithModifiers input) {
            // selected is fixed at construction, so pressing the current tab does nothing and this
            // widget's own highlight never changes.
            if (!selected) select.run();
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor g, int mx, int my, float tick) {
            int x = getX(), y = getY(), w = getWidth(), h = getHeight();
            if (selected) g.blitSprite(RenderPipelines.GUI_TEXTURED, sprite("category_selected"), x, y, w, h);
            else if (isHoveredOrFocused()) g.blitSprite(RenderPipelines.GUI_TEXTURED, sprite("category_hover"), x, y, w, h);
            // One opaque ARGB colour tints both icon and label, chosen by selected first, then by
            // hover or focus.
            int color = selected ? 0xFFFFFFFF : isHoveredOrFocused() ? 0xFFF0E6FF : 0xFFBFA8E8;
            // The 12 px icon sits 6 px from the left edge, centred vertically. The label starts at
            // x + 23, leaving 5 px after the icon, and (h - 8) / 2 centres an 8-pixel line.
            g.blitSprite(RenderPipelines.GUI_TEXTURED, this.icon, x + 6, y + (h - 12) / 2, 12, 12, color);
            g.text(Minecraft.getInstance().font, getMessage(), x + 23, y + (h - 8) / 2, color, selected);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narration) {
            defaultButtonNarrationText(narration);
        }
    }
}
