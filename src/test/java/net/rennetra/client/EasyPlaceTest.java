/*
 * Checks the Easy Place key and its Kovera Mods row with and without the litematica mod. Without
 * it, the key shows an overlay, and the row becomes a Get Litematica button that opens Kovera Mods
 * and writes no config. With it, the key and the row's switch flip EASY_PLACE_MODE in
 * config/litematica.json.
 */
package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 20: Easy Place with and without Litematica. */
class EasyPlaceTest {
    /**
     * Binds the Easy Place key to code 71 in options.txt, so typing key 71 presses it in both
     * tests.
     */
    static final String KEY = "key_key.koveraclient.easyplace:71\n";

    @TempDir Path dir;

    @Test
    void withoutLitematicaTheKeyAndRowPointToKoveraMods() throws Exception {
        GameRun.write(dir, "game/options.txt", KEY);
        // move puts the mouse over the row's button, so its tooltip is drawn in the next printout.
        GameRun run = GameRun.run(dir, "world\nkey 71\nkey 344\npress Mods\nmove 320 50\nprint screen\npress Get Litematica\nprint screen");
        assertTrue(run.after("key 71").contains("[Overlay] Easy Place needs Litematica"), run.output);
        String row = run.after("print screen");
        assertTrue(row.contains("[Button] \"Get Litematica\" 315,46 88x18"), row);
        // Its tooltip, under the mouse, tells why.
        assertTrue(row.contains("tooltip \"Needs Litematica. Turn it on in Kovera Mods, then restart the game. "
                + "(Litematica isn't installed)\" 320,50"), row);
        assertTrue(run.after("print screen", 1).contains("Screen: KoveraModsScreen"), run.output);
        // The path is under dir/game, where the game runs.
        assertFalse(Files.exists(dir.resolve("game/config/litematica.json")));
    }

    @Test
    void withLitematicaTheKeyAndSwitchToggleAndSaveItsConfig() throws Exception {
        GameRun.write(dir, "game/options.txt", KEY);
        // With null json, installMod copies the manifest from stubs/mods/litematica.
        GameRun.installMod(dir, "litematica", null);
        GameRun run = GameRun.run(dir, "world\nkey 71\nkey 344\npress Mods\nprint screen\npress Easy Place");
        assertTrue(run.output.contains("[Kovera Client] Easy Place: ok"), run.output);
        assertTrue(run.after("key 71").contains("[Overlay] Easy Place: ON"), run.output);
        assertTrue(run.after("print screen").contains("[Switch] \"Easy Place\""), run.output);
        // Turning the mode on writes EASY_PLACE_VANILLA_REACH true beside it, and the switch press
        // later keeps that value.
        assertTrue(run.after("key 71").contains("{\"EASY_PLACE_MODE\":true,\"EASY_PLACE_VANILLA_REACH\":true}"), run.output);
        // The switch turns it off again; vanilla reach is left as it was.
        assertEquals("{\"EASY_PLACE_MODE\":false,\"EASY_PLACE_VANILLA_REACH\":true}",
                GameRun.read(dir, "config/litematica.json").strip());
        assertEquals(0, run.exitCode);
    }
}
