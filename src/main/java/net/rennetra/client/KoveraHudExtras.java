/*
 * Three more HUD modules that follow the same size-then-draw contract as the built-in chips: a
 * column of worn armour and the held item with remaining durability, a list of active status
 * effects with time left, and a logo chip. Each sizes itself from the current player state, so the
 * shared layout code places it with the same fraction mapping. When the editor is open and no
 * effect is active, the effects module adds a sample row so it stays visible and can be dragged.
 */
package net.rennetra.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * Further {@link KoveraHud} modules: armor status, active potion effects with
 * durations, and a Kovera watermark logo. Each is a first-class HUD module
 * (drag in the editor, toggle in the Kovera Menu), so they stack the same way
 * as the built-in chips.
 */
final class KoveraHudExtras {
    /**
     * Never instantiated; only the nested module classes are used.
     */
    private KoveraHudExtras() {}

    /** True while the HUD editor is open — the potions module draws a placeholder then. */
    private static boolean editing(Minecraft mc) {
        return mc.gui.screen() instanceof KoveraHudEditorScreen;
    }

    // ----------------------------------------------------------------- Armor ---

    /** Worn armor: helmet → boots → held item, each with durability. */
    static final class Armor implements KoveraHud.Module {
        /**
         * Rows from top to bottom. The module height grows with the length of this array.
         */
        private static final EquipmentSlot[] SLOTS = {
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET,
                EquipmentSlot.MAINHAND
        };
        /**
         * Row pitch: a 16-pixel item icon plus 1 pixel of spacing.
         */
        private static final int ROW = 17;

        @Override public String id() { return "armor"; }
        @Override public String name() { return "Armor Status"; }
        @Override public boolean defaultOn() { return false; }
        @Override public double defaultX() { return 1; }
        @Override public double defaultY() { return .62; }
        /**
         * 16 pixels for the icon plus 36 for the number text.
         */
        @Override public int width(Minecraft mc) { return 16 + 36; }
        /**
         * Five rows of 17 plus 1 pixel above and below: 87.
         */
        @Override public int height(Minecraft mc) { return SLOTS.length * ROW + 2; }

        @Override
        public void draw(GuiGraphicsExtractor g, Minecraft mc, int x, int y) {
            // With no player nothing is drawn, not even the background, yet width and height still
            // report the full box.
            if (mc.player == null) return;
            Font f = mc.font;
            g.fill(x, y, x + width(mc), y + height(mc), KoveraHud.BG);
            g.fill(x, y, x + 2, y + height(mc), KoveraHud.ACCENT);
            for (int i = 0; i < SLOTS.length; i++) {
                ItemStack stack = mc.player.getItemBySlot(SLOTS[i]);
                // Each slot keeps a fixed row, so an empty slot leaves a gap instead of moving
                // later rows up.
                int ry = y + 1 + i * ROW;
                if (stack.isEmpty()) continue;
                g.item(stack, x + 4, ry);
                String badge;
                int col = KoveraHud.TEXT;
                if (stack.isDamageableItem()) {
                    // Remaining durability as a fraction of the maximum picks one of three
                    // colours: above one half, above one fifth, or lower. For example, max 100
                    // with damage 30 leaves 70, which is 0.7 and takes the first colour.
                    int left = stack.getMaxDamage() - stack.getDamageValue();
                    float frac = (float) left / stack.getMaxDamage();
                    col = frac > .5f ? 0xFFB7F5C4 : frac > .2f ? 0xFFFFE08A : 0xFFFF8A8A;
                    badge = String.valueOf(left);
                } else {
                    // Items without durability show a count only when stacked; a single item shows
                    // nothing.
                    badge = stack.getCount() > 1 ? "x" + stack.getCount() : "";
                }
                // Text starts 7 pixels after the 16-pixel icon and 5 pixels down inside the
                // 17-pixel row.
                g.text(f, badge, x + 16 + 7, ry + 5, col, true);
            }
        }
    }

    // --------------------------------------------------------------- Potions ---

    /** Active status effects as {@code Name  duration} rows, blinking when ending. */
    static final class Potions implements KoveraHud.Module {
        private static final int ROW = 11;

        @Override public String id() { return "potions"; }
        @Override public String name() { return "Potion Effects"; }
        @Override public boolean defaultOn() { return true; }
        @Override public double defaultX() { return 1; }
        @Override public double defaultY() { return .52; }

        /**
         * Builds rows of {name, formatted duration, "1" or "0"}, where "1" marks an effect ending
         * within 200 ticks. An amplifier of 0 shows the plain name; 1 adds "II". Duration
         * formatting uses the level's current tick rate. The list is rebuilt on every call, and
         * width, height and draw each call it.
         */
        private List<String[]> lines(Minecraft mc) {
            List<String[]> out = new ArrayList<>();
            if (mc.player != null && mc.level != null) {
                float rate = mc.level.tickRateManager().tickrate();
                for (MobEffectInstance inst : mc.player.getActiveEffects()) {
                    String n = inst.getEffect().value().getDisplayName().getString();
                    String name = inst.getAmplifier() > 0 ? n + " " + roman(inst.getAmplifier() + 1) : n;
                    Component dur = MobEffectUtil.formatDuration(inst, 1, rate);
                    out.add(new String[]{name, dur.getString(), inst.endsWithin(200) ? "1" : "0"});
                }
            }
            // Sample row, so the box can still be placed in the editor when no effect is active.
            if (out.isEmpty() && editing(mc)) out.add(new String[]{"Speed II", "1:30", "0"});
            return out;
        }

        @Override
        public int width(Minecraft mc) {
            // Never narrower than 40 pixels. Otherwise the width is the widest "name  duration"
            // plus 10 pixels of padding.
            int w = 40;
            for (String[] ln : lines(mc)) w = Math.max(w, mc.font.width(ln[0] + "  " + ln[1]) + 8 + 2);
            return w;
        }

        @Override
        public int height(Minecraft mc) {
            // Reports at least one row's height even with no effects, so layout always has a size.
            // draw paints nothing in that case.
            return Math.max(1, lines(mc).size()) * ROW + 4;
        }

        @Override
        public void draw(GuiGraphicsExtractor g, Minecraft mc, int x, int y) {
            List<String[]> lines = lines(mc);
            if (lines.isEmpty()) return;
            Font f = mc.font;
            // Same as height() whenever there is at least one line.
            int w = width(mc), h = lines.size() * ROW + 4;
            g.fill(x, y, x + w, y + h, KoveraHud.BG);
            g.fill(x, y, x + 2, y + h, KoveraHud.ACCENT);
            for (int i = 0; i < lines.size(); i++) {
                String[] ln = lines.get(i);
                int ry = y + 3 + i * ROW;
                g.text(f, ln[0], x + 6, ry, KoveraHud.LABEL, true);
                boolean low = ln[2].equals("1");
                // Switches every 400 ms, so an effect that is ending shows the warning colour for
                // half of each 800 ms cycle.
                boolean blink = low && (System.currentTimeMillis() / 400) % 2 == 0;
                int col = blink ? 0xFFFF8A8A : KoveraHud.TEXT;
                // The duration is right-aligned 4 pixels inside the right edge.
                g.text(f, ln[1], x + w - 4 - f.width(ln[1]), ry, col, true);
            }
        }

        /**
         * Levels 1 to 10 come from the table. Anything outside that range falls back to the
         * decimal number, so amplifier 11 gives level 12 and shows "12".
         */
        private static String roman(int n) {
            String[] r = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
            return n >= 1 && n <= r.length ? r[n - 1] : String.valueOf(n);
        }
    }

    // -------------------------------------------------------------- Watermark ---

    /** The Kovera logo + name chip in the corner. */
    static final class Watermark implements KoveraHud.Module {
        private static final Identifier ICON = Identifier.fromNamespaceAndPath("rennetra", "icon/icon_32x32.png");

        @Override public String id() { return "watermark"; }
        @Override public String name() { return "Kovera Watermark"; }
        @Override public boolean defaultOn() { return true; }
        @Override public double defaultX() { return 1; }
        @Override public double defaultY() { return 1; }

        private Component label() { return KoveraWidgets.text("KOVERA CLIENT"); }

        /**
         * 4 pixels of left padding, the 10-pixel icon, a 3-pixel gap, the label, then 5 pixels of
         * right padding.
         */
        @Override public int width(Minecraft mc) { return 4 + 10 + 3 + mc.font.width(label()) + 5; }
        @Override public int height(Minecraft mc) { return 10 + 4; }

        @Override
        public void draw(GuiGraphicsExtractor g, Minecraft mc, int x, int y) {
            // h repeats the value in height(); keep the two in step.
            int w = width(mc), h = 14;
            g.fill(x, y, x + w, y + h, KoveraHud.BG);
            g.fill(x, y + h - 1, x + w, y + h, KoveraHud.ACCENT);
            // The source region and the declared texture size are both 10, so the whole texture is
            // drawn into a 10-by-10 box, inset 3 from the left and 2 from the top.
            g.blit(RenderPipelines.GUI_TEXTURED, ICON, x + 3, y + 2, 0, 0, 10, 10, 10, 10);
            g.text(mc.font, label(), x + 4 + 10 + 3, y + 3, KoveraHud.LABEL, true);
        }
    }
}
