/*
 * Scripts one game run through four sky states and checks the world dump after each: storm in the
 * overworld, storm in the nether, then purple and off. Purple and off are reached by pressing the
 * sky button on the Visuals page, whose label names the current mode. Thunder is checked in the
 * output after each frames step, and the off mode must end up saved in settings.json.
 */
package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 9: the Kovera sky in storm, purple and off mode, and outside the overworld. */
class SkyTest {
    /**
     * The colour lines a world dump shows when the sky is left as the game draws it.
     */
    static final String VANILLA = "  | sky 0.470 0.650 1.000\n  | fog 0.750 0.850 1.000\n"
            + "  | clouds 1.000 1.000 1.000 0.800\n  | sunrise 1.000 0.500 0.200 0.600\n";
    static final String THUNDER = "[Sound] minecraft:entity.lightning_bolt.thunder";

    @TempDir Path dir;

    @Test
    void stormTintsAndThundersOnlyInTheOverworldAndOffLeavesVanilla() throws Exception {
        // A bolt comes about every 180 ticks and 70% of them thunder: 3000 ticks with none is ~1e-5.
        GameRun run = GameRun.run(dir, String.join("\n", "world", "print world", "frames 3000",
                "dimension nether", "frames 1000", "print world", "dimension overworld",
                "key 344", "press Visuals", "press Storm", "frames 1001", "print world", "press Purple", "print world"));
        String storm = run.after("print world", 0);
        assertTrue(storm.contains("dimension minecraft:overworld"), storm);
        // Each of the four colours must differ from vanilla while storm is on.
        for (String line : VANILLA.split("\n")) assertFalse(storm.contains(line + "\n"), storm);
        assertTrue(storm.contains("  | sunrise 1.000 0.225 0.620 0.600\n"), storm);
        assertTrue(run.after("frames 3000").contains(THUNDER), run.output);

        String nether = run.after("print world", 1);
        // Storm mode is still selected here, yet in the nether every colour stays vanilla.
        assertTrue(nether.contains("dimension minecraft:the_nether\n" + VANILLA), nether);
        assertFalse(run.after("frames 1000").contains(THUNDER), run.output);

        String purple = run.after("print world", 2);
        assertTrue(purple.contains("  | sky 0.660 0.520 1.000\n  | fog 0.861 0.755 1.000\n"), purple);
        assertFalse(run.after("frames 1001").contains(THUNDER), run.output);

        String off = run.after("print world", 3);
        assertTrue(off.contains("dimension minecraft:overworld\n" + VANILLA), off);
        assertTrue(GameRun.read(dir, "config/koveraclient/settings.json").contains("\"sky\": \"off\""));
        assertEquals(0, run.exitCode);
    }
}
