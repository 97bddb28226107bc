/*
 * Holds the client settings as one shared, lazily created object that Gson maps field by field to
 * JSON. get() reads the file on first use, falls back to defaults when it is missing or
 * unreadable, and replaces null maps and strings. Callers change the public fields and then call
 * save() to write the whole object back. Each field name is a JSON key in the file.
 */
package net.rennetra.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The Kovera Client's own settings file: config/koveraclient/settings.json,
 * kept separate from options.txt.
 */
public final class KoveraConfig {

    /** One overlay's memory: is it on, and where is its top-left corner. */
    public static final class HudPos {
        public boolean enabled;
        public double x;
        public double y;

        /**
         * No-argument form for building from JSON. Fields missing from the file stay false or 0.
         */
        public HudPos() {}

        public HudPos(boolean enabled, double x, double y) {
            this.enabled = enabled;
            this.x = x;
            this.y = y;
        }
    }

    /** Which cape is worn (default "auto"). */
    public String cape = "auto";
    /** The sky look (default "storm"). */
    public String sky = "storm";
    /** Modern Kovera look for the menus. */
    public boolean modernUi = true;
    /** Branded loading screen. */
    public boolean brandedLoading = true;
    /** Is FPS Boost on? */
    public boolean fpsBoost = false;

    /**
     * What FPS Boost found running when it turned on (option name → its value).
     * Kept here — not in options.txt — so Undo still works after a restart.
     */
    public Map<String, String> beforeBoost = new LinkedHashMap<>();
    /** The HUD overlays, by name. */
    public Map<String, HudPos> hud = new LinkedHashMap<>();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Every caller edits this same object, so a save() from anywhere writes all pending changes.
     */
    private static KoveraConfig instance;

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("koveraclient/settings.json");
    }

    /** The settings, loaded the first time they're asked for (defaults if no file yet). */
    public static KoveraConfig get() {
        if (instance == null) {
            try {
                Path path = file();
                // An empty file parses to null here, which the check below turns into defaults.
                instance = Files.exists(path)
                        ? GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), KoveraConfig.class)
                        : null;
            } catch (Exception problem) {
                // A broken file must never take the mod down — start fresh.
                System.err.println("[Kovera Client] Couldn't read settings, using defaults: " + problem);
            }
            if (instance == null) {
                instance = new KoveraConfig();
            }
            // These repairs run after both the file and the default path, so callers can rely on
            // non-null maps and strings.
            if (instance.hud == null) { // the file may set these to null
                instance.hud = new LinkedHashMap<>();
            }
            if (instance.cape == null) {
                instance.cape = "auto";
            }
            if (instance.sky == null) {
                instance.sky = "storm";
            }
            if (instance.beforeBoost == null) {
                instance.beforeBoost = new LinkedHashMap<>();
            }
        }
        return instance;
    }

    /**
     * Writes every field, including the FPS Boost backup, in one go. A failure is only logged, and
     * the in-memory values stay in use.
     */
    public void save() {
        try {
            Path path = file();
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (Exception problem) {
            System.err.println("[Kovera Client] Couldn't save settings: " + problem);
        }
    }
}
