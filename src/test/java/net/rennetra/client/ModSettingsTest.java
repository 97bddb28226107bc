package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 21: mods' Mod Menu settings screens and the game's video settings, from the Kovera Menu. */
class ModSettingsTest {
    @TempDir Path dir;

    @Test
    void rowsOpenTheModsSettingsAndVideoSettingsAndComeBack() throws Exception {
        GameRun.installMod(dir, "samplemod", null);
        // A mod the PvP page names ("Zoom"), registering the sample mod's screen.
        GameRun.installMod(dir, "zoomify", "{\"id\": \"zoomify\", \"name\": \"Zoomify\", "
                + "\"entrypoints\": {\"modmenu\": [\"standin.samplemod.SampleModMenu\"]}}");
        GameRun run = GameRun.run(dir, String.join("\n", "press Kovera Menu", "press Mods", "print screen",
                "press Settings", "print screen", "press Done", "press PvP", "print screen", "press Settings",
                "print screen", "press Done", "press Performance", "press Open", "print screen", "key 256", "print screen"));
        String mods = run.after("print screen", 0);
        assertTrue(mods.contains("[StringWidget] \"Sample Mod\""), mods);
        assertTrue(mods.indexOf("[StringWidget] \"Zoomify\"") > mods.indexOf("\"Sample Mod\""), mods);
        assertTrue(run.after("print screen", 1).contains("Screen: SampleSettingsScreen \"Sample Mod Settings\""), run.output);
        assertTrue(run.after("print screen", 2).contains("[StringWidget] \"Zoom\""), run.output);
        assertTrue(run.after("print screen", 3).contains("Screen: SampleSettingsScreen"), run.output);
        assertTrue(run.after("print screen", 4).contains("Screen: VideoSettingsScreen"), run.output);
        // Each returns to the menu it was opened from.
        assertFalse(run.output.contains("No button"), run.output);
        assertTrue(run.after("print screen", 5).contains("Screen: KoveraMenuScreen"), run.output);
    }
}
