/*
 * Draws a list of small HUD modules every frame, at positions saved as 0..1 fractions in the
 * shared config, and samples mouse presses for a clicks-per-second readout. render runs once per
 * HUD frame: it first updates the click queues, then stops if the editor screen is open, and
 * otherwise turns each enabled module's saved fraction into a pixel corner through screenX and
 * screenY before calling that module's draw. pos creates a config entry from a module's defaults
 * the first time it is asked for, so the renderer and the editor read and write the same HudPos
 * object. Modules report their size from live game state, so their pixel positions are worked out
 * again every frame.
 */
package net.rennetra.client;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.PlayerInfo;

/**
 * Kovera HUD — a set of small info modules ({@link KoveraHudExtras} adds more).
 * They are dragged into place in {@link KoveraHudEditorScreen}. Each module
 * reports its pixel size for the current layout and draws itself at a screen
 * position; the editor owns hit-testing and dragging so modules stay simple.
 *
 * <p>Every module implements the small {@link Module} interface and is listed in
 * {@link #MODULES}.
 */
public final class KoveraHud {
    /**
     * Pixel gap kept between any module and the screen edge, on both sides of each axis.
     */
    public static final int MARGIN = 2;

    // ARGB colours.
    public static final int BG = 0x90_120726, BG_PRESSED = 0xE0_8A52F5, ACCENT = 0xFF_8A52F5, TEXT = 0xFF_FFFFFF, LABEL = 0xFF_D9B8FF;

    /**
     * Shared contract for every module. id is the config key, so it must stay unique and
     * unchanged, or saved positions are lost. defaultX and defaultY are fractions in 0..1 of the
     * free space, not pixels.
     */
    public interface Module {
        String id();
        String name();
        boolean defaultOn();
        double defaultX();
        double defaultY();
        /** Width/height in pixels for the current game state. */
        int width(Minecraft mc);
        int height(Minecraft mc);
        /** Draw at the module's top-left pixel position. */
        void draw(GuiGraphicsExtractor g, Minecraft mc, int x, int y);
    }

    /**
     * List order matters: render draws in this order, so later entries sit on top, and the
     * editor's hit test walks the list backwards to grab the topmost one. The numeric arguments to
     * text are the default on flag and the default x and y fractions.
     */
    public static final List<Module> MODULES = List.of(
            text("fps",       "FPS",          true,  0, 0,
                    m -> "FPS", m -> String.valueOf(m.getFps())),
            text("ping",      "Ping",         true,  0, .08,
                    m -> "Ping", KoveraHud::ping),
            text("coords",    "Coordinates",  false, 0, .16,
                    m -> "XYZ", m -> m.player == null ? "-"
                            : m.player.blockPosition().getX() + " " + m.player.blockPosition().getY() + " "
                            + m.player.blockPosition().getZ()),
            text("direction", "Direction",    false, 0, .24,
                    m -> "Facing", m -> m.player == null ? "-" : cap(m.player.getDirection().getName())),
            new Keystrokes(),
            text("cps",       "CPS Counter",  false, 0, .32,
                    m -> "CPS", m -> KoveraHud.LEFT.size() + " | " + KoveraHud.RIGHT.size()),
            text("combo",     "Combo Counter", true, 1, .34,
                    m -> "Combo", m -> String.valueOf(KoveraCombat.combo())),
            text("reach",     "Reach Display", true, 1, .42,
                    m -> "Reach", m -> KoveraCombat.reach() < 0 ? "-" : String.format(Locale.ROOT, "%.2f", KoveraCombat.reach())),
            text("clock",     "Clock",        false, 1, 0,
                    m -> "Time", m -> LocalTime.now()
                            .format(DateTimeFormatter.ofPattern("h:mm a", Locale.ROOT))),
            new KoveraHudExtras.Armor(),
            new KoveraHudExtras.Potions(),
            new KoveraHudExtras.Watermark());

    /** The {@link KoveraConfig} entry for a module, created from its defaults. */
    public static KoveraConfig.HudPos pos(Module mod) {
        // computeIfAbsent stores the defaults in the live config map on the first lookup, so later
        // edits change that stored object directly.
        return KoveraConfig.get().hud.computeIfAbsent(mod.id(),
                k -> new KoveraConfig.HudPos(mod.defaultOn(), mod.defaultX(), mod.defaultY()));
    }

    /** Top-left pixel for a module on the current screen (its saved fraction, clamped on-screen). */
    public static int screenX(Module mod, Minecraft mc, int sw) {
        // span is the room left after the module and both margins, and the fraction picks a point
        // inside it. On a 320-wide screen with a 50-wide module, span is 266, and x 0.5 gives 2 +
        // 133 = 135. If the module is too wide to fit, span becomes 0 and the module sits at
        // MARGIN.
        int span = Math.max(0, sw - mod.width(mc) - MARGIN * 2);
        return MARGIN + (int) Math.round(clamp(pos(mod).x) * span);
    }

    /**
     * Same mapping as screenX, on the vertical axis and using the module height.
     */
    public static int screenY(Module mod, Minecraft mc, int sh) {
        int span = Math.max(0, sh - mod.height(mc) - MARGIN * 2);
        return MARGIN + (int) Math.round(clamp(pos(mod).y) * span);
    }

    /**
     * Pins a fraction into 0..1, so an out-of-range saved value still lands on screen.
     */
    public static double clamp(double v) {
        return Math.max(0, Math.min(1, v));
    }

    /** Draws the enabled modules for one HUD frame. */
    public static void render(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        // Clicks are sampled before the editor check, so the CPS history keeps moving while the
        // editor is open.
        trackClicks(mc);
        // The editor overlay owns the screen while it's open (modules shown there instead).
        if (mc.gui.screen() instanceof KoveraHudEditorScreen) return;

        // Positions use GUI-scaled pixels, the same units the draw calls use.
        int sw = mc.getWindow().getGuiScaledWidth(), sh = mc.getWindow().getGuiScaledHeight();
        for (Module mod : MODULES) {
            // A module seen for the first time gets its config entry, built from its defaults,
            // right here.
            if (!pos(mod).enabled) continue;
            mod.draw(g, mc, screenX(mod, mc, sw), screenY(mod, mc, sh));
        }
    }

    // ---------------------------------------------------------------- CPS -----

    /** Click timestamps (ms) within the last second, one queue per button. */
    static final Deque<Long> LEFT = new ArrayDeque<>();
    static final Deque<Long> RIGHT = new ArrayDeque<>();
    /**
     * Button state from the previous frame. A click counts only on the change from up to down, so
     * holding a button adds a single entry.
     */
    private static boolean wasLeft, wasRight;

    /** Poll mouse-button state edges each HUD frame into the CPS queues. */
    private static void trackClicks(Minecraft mc) {
        // One timestamp serves both the appending and the expiry loops. Entries older than 1000 ms
        // are removed from the front. They are added in time order, so the front is always the
        // oldest, and each deque's size equals the presses in the last second.
        long now = System.currentTimeMillis();
        boolean left = mc.options.keyAttack.isDown(), right = mc.options.keyUse.isDown();
        // Polling happens once per frame, so a press and release that both fall inside one frame
        // are never seen.
        if (left && !wasLeft) LEFT.addLast(now);
        if (right && !wasRight) RIGHT.addLast(now);
        wasLeft = left;
        wasRight = right;
        while (!LEFT.isEmpty() && now - LEFT.peekFirst() > 1000) LEFT.removeFirst();
        while (!RIGHT.isEmpty() && now - RIGHT.peekFirst() > 1000) RIGHT.removeFirst();
    }

    // --------------------------------------------------------- Keystrokes -----

    /** WASD + jump movement keys with LMB/RMB CPS badges. */
    private static final class Keystrokes implements Module {
        /**
         * K is the side of a key square and GAP the spacing. W spans three keys and two gaps: 22*3
         * + 2*2 = 70.
         */
        private static final int K = 22, GAP = 2, W = K * 3 + GAP * 2;

        @Override public String id() { return "keystrokes"; }
        @Override public String name() { return "Keystrokes & CPS"; }
        @Override public boolean defaultOn() { return true; }
        @Override public double defaultX() { return 0; }
        @Override public double defaultY() { return .5; }
        @Override public int width(Minecraft mc) { return W; }
        /**
         * Three rows (W, ASD, mouse), each followed by a gap, plus a 10-pixel jump bar: 66 + 6 +
         * 10 = 82.
         */
        @Override public int height(Minecraft mc) { return K * 3 + GAP * 3 + 10; }

        @Override
        public void draw(GuiGraphicsExtractor g, Minecraft mc, int x, int y) {
            Options opt = mc.options;
            // Top row: W alone, centred. Bottom row: A S D.
            key(g, mc, x + K + GAP, y, K, K, "W", null, opt.keyUp.isDown());
            key(g, mc, x, y + K + GAP, K, K, "A", null, opt.keyLeft.isDown());
            key(g, mc, x + K + GAP, y + K + GAP, K, K, "S", null, opt.keyDown.isDown());
            key(g, mc, x + (K + GAP) * 2, y + K + GAP, K, K, "D", null, opt.keyRight.isDown());

            // Mouse row: two buttons splitting the full width.
            int by = y + (K + GAP) * 2;
            // Each mouse button gets half the width minus the gap. With W = 70 this is 34. The
            // right button takes W - bw - GAP, so on an odd width it gets the leftover pixel.
            int bw = (W - GAP) / 2;
            key(g, mc, x, by, bw, K, "LMB", LEFT.size() + " CPS", opt.keyAttack.isDown());
            key(g, mc, x + bw + GAP, by, W - bw - GAP, K, "RMB", RIGHT.size() + " CPS", opt.keyUse.isDown());

            // The jump bar sits below the mouse row: 10 pixels tall, with a 20-pixel line centred
            // across it that brightens while jump is held.
            int jy = by + K + GAP;
            boolean jump = opt.keyJump.isDown();
            g.fill(x, jy, x + W, jy + 10, jump ? BG_PRESSED : BG);
            g.fill(x + W / 2 - 10, jy + 4, x + W / 2 + 10, jy + 5, jump ? TEXT : LABEL);
        }

        /**
         * A pressed key gets the brighter fill and loses its bottom accent line. Without a badge,
         * the label is centred vertically for 8-pixel text. With a badge, the label and the CPS
         * line are stacked at offsets 2 and 12, which fits the 22-pixel key.
         */
        private static void key(GuiGraphicsExtractor g, Minecraft mc, int x, int y, int w, int h, String label, String badge, boolean down) {
            Font f = mc.font;
            g.fill(x, y, x + w, y + h, down ? BG_PRESSED : BG);
            if (!down) g.fill(x, y + h - 1, x + w, y + h, ACCENT);
            int col = down ? TEXT : LABEL;
            if (badge == null) {
                g.text(f, label, x + (w - f.width(label)) / 2, y + (h - 8) / 2, col, true);
            } else {
                g.text(f, label, x + (w - f.width(label)) / 2, y + 2, col, true);
                g.text(f, badge, x + (w - f.width(badge)) / 2, y + 12, TEXT, true);
            }
        }
    }

    /**
     * Reads the player's own latency from the server's player list. Shows "-" when there is no
     * player or connection, or no entry for this player yet.
     */
    private static String ping(Minecraft mc) {
        if (mc.player == null || mc.getConnection() == null) return "-";
        PlayerInfo info = mc.getConnection().getPlayerInfo(mc.player.getUUID());
        return info == null ? "-" : info.getLatency() + " ms";
    }

    /**
     * Upper-cases only the first character and leaves the rest as given. An empty string comes
     * back unchanged.
     */
    private static String cap(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Build a small chip module: a background with an accent bar, a label and a
     * white value. Height is fixed; width tracks the text.
     */
    private static Module text(String id, String name, boolean on, double x, double y, Function<Minecraft, String> label, Function<Minecraft, String> value) {
        // Each call returns a new module that captures the arguments. label and value are
        // evaluated again on every width and draw call, so the chip resizes as the value text
        // changes.
        return new Module() {
            @Override public String id() { return id; }
            @Override public String name() { return name; }
            @Override public boolean defaultOn() { return on; }
            @Override public double defaultX() { return x; }
            @Override public double defaultY() { return y; }

            private String line(Minecraft mc) {
                return label.apply(mc) + "  " + value.apply(mc);
            }

            @Override
            public int width(Minecraft mc) {
                // Measures label, two spaces and value as one string, then adds 10 pixels: 6
                // before the text (2 of accent bar, 4 of padding) and 4 after it.
                return mc.font.width(line(mc)) + 8 + 2;
            }

            @Override
            public int height(Minecraft mc) {
                // 8-pixel text plus 7 pixels of padding. The text is drawn 4 down, which leaves 3
                // below it.
                return 8 + 7;
            }

            @Override
            public void draw(GuiGraphicsExtractor g, Minecraft mc, int px, int py) {
                Font f = mc.font;
                // h repeats the constant from height(); keep the two in step.
                int w = width(mc), h = 8 + 7;
                g.fill(px, py, px + w, py + h, BG);
                g.fill(px, py, px + 2, py + h, ACCENT);
                String lbl = label.apply(mc);
                g.text(f, lbl, px + 6, py + 4, LABEL, true);
                // The value starts after the width of the label plus two spaces, matching the
                // string that width() measures.
                g.text(f, value.apply(mc), px + 6 + f.width(lbl + "  "), py + 4, TEXT, true);
            }
        };
    }
}
