/*
 * Toggles one FPS Boost state kept in KoveraConfig. Turning it on stores eight current graphics
 * options as strings in the config's beforeBoost map and then lowers them. Turning it off parses
 * those strings back into the same options and empties the map. The fpsBoost flag, not the map
 * contents, decides which branch runs, so the two are always changed together.
 */
package net.rennetra.client;

import java.util.Map;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.server.level.ParticleStatus;

/**
 * FPS Boost: turns down the GRAPHICS settings — clouds, particles, entity
 * shadows, render/simulation distance, biome blending, rain/snow distance —
 * and remembers what the player had, so Undo puts everything back exactly.
 *
 * The reduced values are written to options.txt, so the game keeps them
 * after a restart. Undo still works then, because the backup is kept in the
 * client config (config/koveraclient/settings.json).
 */
public final class FpsBoost {

    private FpsBoost() {}

    /**
     * Reads the flag from the config file, so it also reports a boost switched on in an earlier
     * session.
     */
    public static boolean on() {
        return KoveraConfig.get().fpsBoost;
    }

    public static void toggle() {
        KoveraConfig config = KoveraConfig.get();
        Options options = Minecraft.getInstance().options;
        // This is the same map object the config holds, so entries put here are what config.save()
        // writes out.
        Map<String, String> backup = config.beforeBoost;

        if (!config.fpsBoost) {
            // Turning ON: save exactly what the player has now...
            backup.clear();
            // Enums are stored by name() so that valueOf() on the way back gives the same
            // constant. Numbers and booleans go through String.valueOf and are parsed back with
            // the matching parse method.
            backup.put("clouds", options.cloudStatus().get().name());
            backup.put("particles", options.particles().get().name());
            backup.put("shadows", String.valueOf(options.entityShadows().get()));
            backup.put("render", String.valueOf(options.renderDistance().get()));
            backup.put("simulation", String.valueOf(options.simulationDistance().get()));
            backup.put("blend", String.valueOf(options.biomeBlendRadius().get()));
            backup.put("weather", String.valueOf(options.weatherRadius().get()));
            backup.put("fade", String.valueOf(options.chunkSectionFadeInTime().get()));
            // ...then turn the heavy graphics features down (never up — a
            // player who already has lower settings keeps them).
            options.cloudStatus().set(CloudStatus.OFF);
            if (options.particles().get() == ParticleStatus.ALL) options.particles().set(ParticleStatus.DECREASED);
            options.entityShadows().set(false);
            // This caps the value rather than setting it: a render distance of 12 becomes 8, while
            // 5 stays 5. The uncapped value is already in the backup.
            options.renderDistance().set(Math.min(options.renderDistance().get(), 8));
            options.simulationDistance().set(Math.min(options.simulationDistance().get(), 8));
            options.biomeBlendRadius().set(0);
            // Weather radius is capped the same way: 10 becomes 3, and 2 stays 2.
            options.weatherRadius().set(Math.min(options.weatherRadius().get(), 3));
            options.chunkSectionFadeInTime().set(0.0); // no chunk fade-in
            config.fpsBoost = true;
        } else {
            // Turning OFF: put every setting back exactly as it was.
            try {
                // Each key is checked on its own, so a backup without an entry leaves that option
                // as it is now.
                if (backup.containsKey("clouds")) {
                    options.cloudStatus().set(CloudStatus.valueOf(backup.get("clouds")));
                }
                if (backup.containsKey("particles")) {
                    options.particles().set(ParticleStatus.valueOf(backup.get("particles")));
                }
                if (backup.containsKey("shadows")) {
                    options.entityShadows().set(Boolean.parseBoolean(backup.get("shadows")));
                }
                if (backup.containsKey("render")) {
                    options.renderDistance().set(Integer.parseInt(backup.get("render")));
                }
                if (backup.containsKey("simulation")) {
                    options.simulationDistance().set(Integer.parseInt(backup.get("simulation")));
                }
                if (backup.containsKey("blend")) {
                    options.biomeBlendRadius().set(Integer.parseInt(backup.get("blend")));
                }
                if (backup.containsKey("weather")) {
                    options.weatherRadius().set(Integer.parseInt(backup.get("weather")));
                }
                if (backup.containsKey("fade")) {
                    options.chunkSectionFadeInTime().set(Double.parseDouble(backup.get("fade")));
                }
            } catch (Exception problem) {
                // A stored value that no longer parses makes valueOf or a parse method throw. The
                // problem is only logged, and the boost is still switched off below.
                System.err.println("[Kovera Client] Couldn't put a setting back after FPS Boost: " + problem);
            }
            // The map is cleared even after a failed restore, so the next turn-on starts from an
            // empty backup.
            backup.clear();
            config.fpsBoost = false;
        }

        // Save both options.txt (the game's settings) and settings.json
        // (our backup).
        options.save();
        config.save();
    }
}
