/*
 * Toggles FPS Boost in three runs over one directory. The first lowers the options.txt values and
 * keeps the originals under beforeBoost in settings.json. The second restores BEFORE exactly and
 * empties beforeBoost. The third starts from particles:minimal and checks that the boost keeps it.
 */
package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: FPS Boost on, then off after a restart. */
class FpsBoostTest {
    @TempDir Path dir;

    /**
     * The startsWith checks rely on options.txt keeping these keys in this order.
     */
    private static final String BEFORE = "renderClouds:fast\nparticles:all\nentityShadows:true\nrenderDistance:16\n"
            + "simulationDistance:6\nbiomeBlendRadius:5\nweatherRadius:10\nchunkSectionFadeInTime:0.5\n";
    private static final String TOGGLE = "press Kovera Menu\npress Performance\nprint screen\npress FPS Boost";

    /**
     * Reads settings.json again on each call, since each run rewrites it.
     */
    private JsonObject settings() throws Exception {
        return JsonParser.parseString(GameRun.read(dir, "config/koveraclient/settings.json")).getAsJsonObject();
    }

    @Test
    void boostLowersAndBacksUpThenRestoresExactlyAfterRestart() throws Exception {
        GameRun.write(dir, "game/options.txt", BEFORE);
        GameRun.run(dir, TOGGLE);
        // Render distance drops from 16 to 8 and fade time from 0.5 to 0.0, while
        // simulationDistance 6 is unchanged.
        assertTrue(GameRun.read(dir, "options.txt").startsWith("renderClouds:off\nparticles:decreased\n"
                + "entityShadows:false\nrenderDistance:8\nsimulationDistance:6\nbiomeBlendRadius:0\nweatherRadius:3\n"
                + "chunkSectionFadeInTime:0.0\n"), GameRun.read(dir, "options.txt"));
        JsonObject on = settings();
        assertTrue(on.get("fpsBoost").getAsBoolean());
        // Gson's lenient parsing takes the unquoted keys and single quotes. Clouds and particles
        // are kept as enum names, the rest as strings.
        assertEquals(JsonParser.parseString("{clouds:FAST, particles:ALL, shadows:'true', render:'16', simulation:'6',"
                + " blend:'5', weather:'10', fade:'0.5'}"), on.get("beforeBoost"));

        GameRun run = GameRun.run(dir, TOGGLE);
        // The screen is printed before the press, so the switch still shows on.
        assertTrue(run.after("print screen").contains("sprite koveraclient:kovera/switch_on 377,48"), run.output);
        assertTrue(GameRun.read(dir, "options.txt").startsWith(BEFORE), GameRun.read(dir, "options.txt"));
        JsonObject off = settings();
        assertFalse(off.get("fpsBoost").getAsBoolean());
        // beforeBoost stays as an empty object rather than being removed.
        assertEquals(0, off.getAsJsonObject("beforeBoost").size());

        GameRun.write(dir, "game/options.txt", "particles:minimal\n");
        GameRun.run(dir, TOGGLE);
        assertTrue(GameRun.read(dir, "options.txt").contains("particles:minimal\n"), "a lower setting is never raised");
    }
}
