/*
 * Shows a control panel with a category sidebar and a paged list of setting rows that read and
 * change game options, client config and mod settings. init() lays out the panel every time the
 * widgets are rebuilt. It asks rows() for the selected category's rows and adds a switch or a
 * value button for each one. Every click changes state and then calls rebuildWidgets(), which runs
 * init() again, so each label is read fresh. The static category and page persist across
 * instances, and selectCategory() can set them before the screen opens. rowRects is filled by
 * init() and read by the render lambda on every frame.
 */
package net.rennetra.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.AttackIndicatorStatus;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ParticleStatus;

/**
 * The Kovera Menu: a control panel. Category sidebar on the
 * left, rows on the right. Every row shows a LIVE value and changes it when
 * clicked. Toggle rows become a switch.
 */
public class KoveraMenuScreen extends Screen {

    /**
     * The names double as the case labels in rows(), and the sidebar draws them in this order. A
     * name that matches no case falls to the default branch and yields an empty list.
     */
    private static final String[] CATEGORIES = {"PvP", "Visuals", "HUD", "Performance", "Mods"};
    private static final Identifier ICON = Identifier.fromNamespaceAndPath("rennetra", "icon/icon_32x32.png");
    /**
     * Vertical pitch of one row. Only ROW - 2 pixels are drawn and hit-tested, which leaves a
     * 2-pixel gap between rows.
     */
    private static final int ROW = 24;

    /** Sprite names of the category icons, in the same order as CATEGORIES. */
    private static final String[] ICONS = {"icon_pvp", "icon_visuals", "icon_hud", "icon_performance", "icon_mods"};

    /** Index of the selected category, kept between openings. */
    private static int category = 0;
    /** Current page of the active category's row list. */
    private static int page = 0;

    /**
     * The screen that onClose() returns to.
     */
    private final Screen parent;
    /**
     * The panel rectangle. It is computed in init() and read by the render lambda, so it follows
     * the current window size.
     */
    private int px, py, pw, ph;
    /**
     * Set only on the first init(), so rebuilds after clicks or resizes do not restart the
     * fade-in.
     */
    private long openedAt;
    /** Row rectangles from the last frame, for hover highlighting. */
    private final List<int[]> rowRects = new ArrayList<>();

    /**
     * Clamps to a valid index, so 7 becomes 4 and -1 becomes 0. The page is reset because page
     * numbers belong to a category.
     */
    public static void selectCategory(int category) {
        KoveraMenuScreen.category = Math.max(0, Math.min(CATEGORIES.length - 1, category));
        page = 0;
    }

    public KoveraMenuScreen(Screen parent) {
        super(Component.literal("Kovera Menu"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Zero means this instance has not been laid out yet.
        if (openedAt == 0L) openedAt = System.currentTimeMillis();
        // The panel is at most 460x280 and keeps an 8-pixel margin on small windows. For example,
        // a window 400 wide gives pw 384 and px 8.
        pw = Math.min(width - 16, 460);
        ph = Math.min(height - 16, 280);
        px = (width - pw) / 2;
        py = (height - ph) / 2;
        // init() runs again on every rebuild, so stale rectangles would pile up without this
        // clear.
        rowRects.clear();

        // Panel background and header, fading in over the first 180 ms
        addRenderableOnly((g, mx, my, delta) -> {
            // The elapsed time over 180 is capped at 1, scaled to 255 and moved into the top byte.
            // At 90 ms this is round(127.5) = 128, which gives 0x80000000, and it is ORed with a
            // white tint.
            int alpha = Math.round(Math.min(1f, (System.currentTimeMillis() - openedAt) / 180f) * 255) << 24;
            g.blitSprite(RenderPipelines.GUI_TEXTURED, KoveraWidgets.sprite("panel"), px, py, pw, ph, 0xFFFFFF | alpha);
            g.blitSprite(RenderPipelines.GUI_TEXTURED, KoveraWidgets.sprite("header"), px, py, pw, 28, 0xFFFFFF | alpha);
            // The icon and the text below are drawn without the fade alpha, so they show at full
            // strength while the panel fades in.
            g.blit(RenderPipelines.GUI_TEXTURED, ICON, px + 10, py + 6, 0.0F, 0.0F, 16, 16, 16, 16);
            Component title = KoveraWidgets.text("KOVERA CLIENT").withStyle(ChatFormatting.BOLD);
            g.text(font, title, px + 32, py + 10, 0xFFFFFFFF, true);
            Component cat = KoveraWidgets.text("/  " + CATEGORIES[category]);
            // Placed 6 pixels after the bold title, since px + 38 + width = (px + 32) + width + 6.
            g.text(font, cat, px + 38 + font.width(title), py + 10, 0xFFD9B8FF, false);
            Component esc = KoveraWidgets.text("Right Shift to close");
            // Right-aligned 10 pixels from the panel's right edge.
            g.text(font, esc, px + pw - 10 - font.width(esc), py + 10, 0xFFB9A6E0, false);

            // Sidebar / content divider
            g.fill(px + 110, py + 36, px + 111, py + ph - 10, 0x557A3CFF);

            // Row hover highlight
            for (int[] r : rowRects) {
                // Half-open test against the x, y, w, h rectangles saved by the last init().
                if (mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3]) {
                    g.blitSprite(RenderPipelines.GUI_TEXTURED, KoveraWidgets.sprite("row_hover"), r[0], r[1], r[2], r[3]);
                }
            }
        });

        // Sidebar categories
        for (int i = 0; i < CATEGORIES.length; i++) {
            // A per-iteration copy, because the click lambda cannot capture the changing loop
            // variable.
            final int index = i;
            // Buttons sit 26 pixels apart. The last argument marks the selected one. A click
            // switches the category, resets the page and rebuilds, so init() runs again with the
            // new rows.
            addRenderableWidget(new KoveraWidgets.Category(px + 8, py + 36 + i * 26, 100, 22,
                    CATEGORIES[i], ICONS[i], category == i, () -> {
                category = index;
                page = 0;
                rebuildWidgets();
            }));
        }

        // Rows for the selected category, one page at a time
        List<Row> list = rows();
        // Content starts 8 pixels right of the divider at px + 110 and ends 8 pixels inside the
        // panel.
        int rx = px + 118, rw = pw - 126, ry = py + 36;
        // Leaves 36 pixels for the header and 32 at the bottom for the page controls. With ph 280
        // this is 212 / 24 = 8 rows, and at least one row is always shown.
        int rowSpace = ph - 36 - 32;
        int visible = Math.max(1, rowSpace / ROW);
        // Ceiling division. 19 rows at 8 per page gives (19 + 7) / 8 = 3 pages, and an empty list
        // still counts as one page.
        int pages = Math.max(1, (list.size() + visible - 1) / visible);
        // The saved page can be out of range after a category switch or a resize that changes
        // visible, so it is clamped here.
        page = Math.max(0, Math.min(page, pages - 1));

        for (int i = 0; i < visible; i++) {
            // With page 2 and 8 visible rows, this covers indices 16 to 23 and stops early at the
            // list end.
            int idx = page * visible + i;
            if (idx >= list.size()) break;
            Row row = list.get(idx);
            int y = ry + i * ROW;
            rowRects.add(new int[]{rx, y, rw, ROW - 2});
            Component label = KoveraWidgets.text(row.name());
            // The label width is capped so the text stops short of the 88-wide value button
            // anchored 96 pixels from the right.
            addRenderableWidget(new StringWidget(rx + 8, y + 7,
                    Math.min(font.width(label), rw - 110), 9, label, font));
            // A row with an on supplier becomes a switch. Its state and its click action come
            // straight from the row.
            if (row.on() != null) {
                KoveraWidgets.Switch sw = new KoveraWidgets.Switch(rx + rw - 34, y + 4,
                        row.on(), row.click(), label);
                if (row.tip() != null) sw.setTooltip(Tooltip.create(Component.literal(row.tip())));
                addRenderableWidget(sw);
            } else {
                // The button text is read once here. After the click, the rebuild reads it again
                // so the new value shows.
                Button b = Button.builder(Component.literal(row.value().get()), p -> {
                    row.click().run();
                    // Some clicks open another screen, such as a settings page or the HUD editor.
                    // The rebuild happens only while this menu is still the shown screen.
                    if (minecraft.gui.screen() == this) rebuildWidgets();
                }).bounds(rx + rw - 96, y + 2, 88, 18).build();
                if (row.tip() != null) b.setTooltip(Tooltip.create(Component.literal(row.tip())));
                addRenderableWidget(b);
            }
        }

        // Page buttons at the bottom of the content area
        if (pages > 1) {
            // page can only go below zero or past the last page through these buttons, and they
            // are disabled at the ends. init() also clamps page on every run.
            Button prev = Button.builder(Component.literal("<"), b -> { page--; rebuildWidgets(); })
                    .bounds(rx + rw - 54, py + ph - 26, 22, 18).build();
            Button next = Button.builder(Component.literal(">"), b -> { page++; rebuildWidgets(); })
                    .bounds(rx + rw - 30, py + ph - 26, 22, 18).build();
            prev.active = page > 0;
            next.active = page < pages - 1;
            addRenderableWidget(prev);
            addRenderableWidget(next);
            // Shows the page 1-based.
            Component pageLabel = KoveraWidgets.text("\u00a77Page " + (page + 1) + " of " + pages);
            addRenderableWidget(new StringWidget(rx + 8, py + ph - 21, font.width(pageLabel), 9, pageLabel, font));
        }
    }

    /** Builds the rows. Values are LIVE: the click closure reads the option fresh every push. */
    private List<Row> rows() {
        // Called on every init(), so the options and config are read again after each change.
        Options o = Minecraft.getInstance().options;
        List<Row> out = new ArrayList<>();
        switch (CATEGORIES[category]) {
            case "PvP" -> {
                out.add(toggle("Toggle Sprint", "Tap sprint once instead of holding it.", o.toggleSprint()));
                out.add(toggle("Toggle Sneak", "Tap sneak once instead of holding it.", o.toggleCrouch()));
                out.add(cycle("Attack Cooldown", "Where the attack cooldown shows.", o.attackIndicator(),
                        new AttackIndicatorStatus[]{AttackIndicatorStatus.CROSSHAIR, AttackIndicatorStatus.HOTBAR, AttackIndicatorStatus.OFF},
                        new String[]{"Crosshair", "Hotbar", "Off"}));
                out.add(scaleToggle("Hurt Shake", "Screen shakes when you get hit.", o.damageTiltStrength()));
                settings(out, "Crosshair", "Change your crosshair's shape and color.", "custom-crosshair-mod");
                settings(out, "Zoom", "Zoom key (C) and how it feels.", "zoomify");
                settings(out, "Hit Color", "Color of players when they get hit.", "contts-hitcolorx");
                settings(out, "Mace Hitboxes", null, "mace-hitboxes");
                settings(out, "Crystal Optimizer", null, "marlowcrystal");
            }
            case "Visuals" -> {
                // The label is read from KoveraSky.mode(). A click moves storm to purple, purple
                // to off, and anything else to storm, then writes the result to the config and
                // saves it. An unknown mode shows the Storm label and the next click stores
                // "storm".
                out.add(new Row("\u00a7dKovera Sky",
                        "Purple sky. Storm adds purple lightning flashes and distant thunder. Only you see it.",
                        () -> switch (KoveraSky.mode()) {
                            case "off" -> "\u00a7cOff";
                            case "purple" -> "\u00a7dPurple";
                            default -> "\u00a75\u00a7lStorm";
                        },
                        () -> {
                            KoveraConfig c = KoveraConfig.get();
                            c.sky = switch (KoveraSky.mode()) {
                                case "storm" -> "purple";
                                case "purple" -> "off";
                                default -> "storm";
                            };
                            c.save();
                        }));
                // The empty value is never shown, because the on supplier makes this row a switch.
                out.add(new Row("\u00a7dModern Buttons",
                        "Kovera's smooth rounded buttons and clean font. Off = normal Minecraft buttons.",
                        () -> "", () -> {
                            KoveraConfig c = KoveraConfig.get();
                            c.modernUi = !c.modernUi;
                            c.save();
                        }, KoveraUi::on));
                out.add(new Row("Kovera Loading Screen",
                        "Purple Kovera logo while the game starts, instead of the red Mojang screen.",
                        () -> "", () -> {
                            KoveraConfig c = KoveraConfig.get();
                            c.brandedLoading = !c.brandedLoading;
                            c.save();
                        }, () -> KoveraConfig.get().brandedLoading));
                settings(out, "Motion Blur", "Smooth blur when you move your camera.", "naturalmotionblur");
                settings(out, "Saturation & Colors", "Vibrance, saturation, contrast and presets.", "kairosvibrance");
                settings(out, "Shaders", "Pick and set up shader packs.", "iris");
                // A click moves auto to always, always to off, and any other value to auto.
                // KoveraNet.sendHello() is called after the save, so it runs once the new value is
                // stored.
                out.add(new Row("Kovera Cape",
                        "Auto: shows if you don't have another cape. On RenneTra, other Kovera Client players see it too.",
                        () -> switch (KoveraConfig.get().cape) {
                            case "always" -> "\u00a7aAlways";
                            case "off" -> "\u00a7cOff";
                            default -> "\u00a7aAuto";
                        },
                        () -> {
                            KoveraConfig c = KoveraConfig.get();
                            c.cape = switch (c.cape) {
                                case "auto" -> "always";
                                case "always" -> "off";
                                default -> "auto";
                            };
                            c.save();
                            KoveraNet.sendHello();
                        }));
                out.add(toggle("View Bobbing", "Camera bobs while you walk.", o.bobView()));
                out.add(scaleToggle("FOV Effects", "Zoom in and out when sprinting or with speed.", o.fovEffectScale()));
                out.add(scaleToggle("Nausea & Portal Wobble", "Screen wobble from nausea and portals.", o.screenEffectScale()));
                out.add(cycle("Clouds", null, o.cloudStatus(),
                        new CloudStatus[]{CloudStatus.FANCY, CloudStatus.FAST, CloudStatus.OFF},
                        new String[]{"Fancy", "Fast", "Off"}));
                out.add(toggle("Entity Shadows", null, o.entityShadows()));
                out.add(toggle("Vignette", "Dark edges around the screen.", o.vignette()));
                out.add(scaleToggle("Enchant Glint", "The shimmer on enchanted items.", o.glintStrength()));
                out.add(toggle("Hide Lightning Flash", null, o.hideLightningFlash()));
                settings(out, "Fog", null, "fogbegone");
                settings(out, "Connected Glass", "Connected textures for glass and more.", "continuity");
            }
            case "HUD" -> {
                // Opens the editor with this menu as its parent, so closing the editor comes back
                // here.
                out.add(new Row("\u00a7dEdit HUD Layout", "Drag your HUD boxes to where you want them.",
                        () -> "Open", () -> minecraft.gui.setScreen(new KoveraHudEditorScreen(this))));
                // One switch per HUD module. A click flips the module's enabled flag and saves the
                // whole config.
                for (KoveraHud.Module m : KoveraHud.MODULES) {
                    out.add(new Row(m.name(), null, () -> "",
                            () -> {
                                KoveraHud.pos(m).enabled = !KoveraHud.pos(m).enabled;
                                KoveraConfig.get().save();
                            },
                            () -> KoveraHud.pos(m).enabled));
                }
                settings(out, "Keystrokes (old mod)", null, "modern-keystrokes");
                settings(out, "Armor HUD", null, "ukus-armor-hud");
                settings(out, "Totem Counter", null, "totemcounter");
                settings(out, "Hunger Info (AppleSkin)", null, "appleskin");
                settings(out, "Shulker Preview", null, "shulkerboxtooltip");
                out.add(toggle("Autosave Icon", "Little icon when the game saves.", o.showAutosaveIndicator()));
            }
            case "Performance" -> {
                out.add(new Row("\u00a7dFPS Boost",
                        "One switch for more FPS: turns off clouds and shadows, fewer particles, render distance 8 max. Switch off to get your old settings back.",
                        () -> "", FpsBoost::toggle, FpsBoost::on));
                out.add(new Row("Video Settings", "All graphics settings (Sodium).", () -> "Open",
                        () -> ModSettings.openVideoSettings(this)));
                // A limit that is not in this array shows its raw value, and the next click jumps
                // to the first entry. The labels array is parallel to values.
                out.add(cycle("Max FPS", null, o.framerateLimit(),
                        new Integer[]{60, 120, 240, 260}, new String[]{"60", "120", "240", "Unlimited"}));
                out.add(toggle("VSync", "Stops screen tearing, but caps FPS.", o.enableVsync()));
                // With no labels, each value is shown through String.valueOf.
                out.add(cycle("Render Distance", null, o.renderDistance(),
                        new Integer[]{4, 6, 8, 10, 12, 16, 20, 24, 32}, null));
                out.add(cycle("Particles", null, o.particles(),
                        new ParticleStatus[]{ParticleStatus.ALL, ParticleStatus.DECREASED, ParticleStatus.MINIMAL},
                        new String[]{"All", "Fewer", "Minimal"}));
                settings(out, "Dynamic FPS", "Lower FPS when the game is in the background.", "dynamic_fps");
                settings(out, "Entity Culling", null, "entityculling");
                settings(out, "More Culling", null, "moreculling");
            }
            case "Mods" -> {
                // Chooses between a working switch and a button that opens the mods screen.
                if (KoveraEasyPlace.available()) {
                    out.add(new Row("\u00a7dEasy Place",
                            "Litematica: right-click a ghost block to place the right block, facing the right way. Uses normal reach. Hotkey: set \"Toggle Easy Place\" in Options > Controls. Some servers don't allow it.",
                            () -> "", KoveraEasyPlace::toggle, KoveraEasyPlace::on));
                } else {
                    out.add(new Row("\u00a7dEasy Place",
                            "Needs Litematica. Turn it on in Kovera Mods, then restart the game. (" + KoveraEasyPlace.status() + ")",
                            () -> "\u00a7eGet Litematica",
                            () -> minecraft.gui.setScreen(new KoveraModsScreen(this))));
                }
                settings(out, "\u00a7dServer Version", "Join servers on ANY Minecraft version. Also: the version button on the Multiplayer screen.", "viafabricplus");
                out.add(new Row("\u00a7dKovera Mods", "Add mods, resource packs and shaders picked by the RenneTra team.",
                        () -> "Open", () -> minecraft.gui.setScreen(new KoveraModsScreen(this))));
                // Each entry is used as {id, display name}, and only ids that settings() finds get
                // a row.
                for (String[] m : ModSettings.all()) settings(out, m[1], null, m[0]);
            }
            default -> {}
        }
        return out;
    }

    // ----- Row builders --------------------------------------------------------------

    private Row toggle(String name, String tip, OptionInstance<Boolean> option) {
        // Flips the boolean and writes the options file. The switch reads option::get, so it
        // always shows the current value.
        return new Row(name, tip, () -> "",
                () -> { option.set(!option.get()); save(); },
                option::get);
    }

    /**
     * Any value above zero counts as on. Turning it on always sets 1.0, so 0.5 becomes 0.0 after
     * one click and 1.0 after the next.
     */
    private Row scaleToggle(String name, String tip, OptionInstance<Double> option) {
        return new Row(name, tip, () -> "",
                () -> { option.set(option.get() > 0 ? 0.0 : 1.0); save(); },
                () -> option.get() > 0);
    }

    /**
     * Steps through a fixed list of values. The value and click closures both find the option's
     * current position with equals().
     */
    private <T> Row cycle(String name, String tip, OptionInstance<T> option,
                          T[] values, String[] labels) {
        // Position is re-read every call, so the label and the next click stay correct.
        Supplier<Integer> index = () -> {
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(option.get())) return i;
            }
            return -1;
        };
        return new Row(name, tip,
                () -> {
                    int i = index.get();
                    // The current value is not in the list, so it is shown as the option's raw
                    // value.
                    if (i < 0) return "\u00a7f" + option.get();
                    return "\u00a7f" + (labels == null ? String.valueOf(values[i]) : labels[i]);
                },
                () -> {
                    // Moves to the next value and wraps at the end. With 3 values, index 2 goes to
                    // (2 + 1) % 3 = 0, and -1 (not in the list) goes to 0, the first entry.
                    option.set(values[(index.get() + 1) % values.length]);
                    save();
                });
    }

    /**
     * Adds nothing when ModSettings.has(modId) is false, so the row lists depend on which mods
     * ModSettings finds.
     */
    private void settings(List<Row> out, String name, String tip, String modId) {
        if (!ModSettings.has(modId)) return;
        out.add(new Row(name, tip, () -> "\u00a7dSettings",
                () -> ModSettings.open(modId, this)));
    }

    /**
     * Writes the options file after each change from a row builder.
     */
    private void save() {
        Minecraft.getInstance().options.save();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The menu key also closes the menu
        if (KoveraClientInit.isMenuKey(event.key())) {
            // The same key that opens the menu also closes it, and returning true stops any
            // further key handling.
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false lets the game keep running while the menu is open.
        return false;
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened the menu, not to the game.
        minecraft.gui.setScreen(parent);
    }

    /** One row: a label, an optional tooltip, and what to show/do on the right. */
    private record Row(String name, String tip, Supplier<String> value, Runnable click, BooleanSupplier on) {
        /**
         * Builds a button row that has no switch state.
         */
        Row(String name, String tip, Supplier<String> value, Runnable click) {
            this(name, tip, value, click, null);
        }
    }
}
