package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 21: mods' Mod Menu settings screens and the game's video settings, from the Kovera Menu. */
class ModSettingsTest {
    @TempDir Path dir;

    /** Another mod's entrypoint that provides a screen for the sample mod, which registers its own. */
    public static class Provider implements ModMenuApi {
        @Override
        public Map<String, ConfigScreenFactory<?>> getProvidedConfigScreenFactories() {
            return Map.of("samplemod", parent -> new Screen(Component.literal("Provided")) {});
        }
    }

    @Test
    void rowsOpenTheModsSettingsAndVideoSettingsAndComeBack() throws Exception {
        GameRun.installMod(dir, "samplemod", null);
        // A mod the PvP page names ("Zoom"), registering the sample mod's screen.
        GameRun.installMod(dir, "zoomify", "{\"id\": \"zoomify\", \"name\": \"Zoomify\", "
                + "\"entrypoints\": {\"modmenu\": [\"standin.samplemod.SampleModMenu\"]}}");
        // Ahead of the sample mod: one providing its screen, one naming a class that isn't there.
        GameRun.installMod(dir, "aprovider", "{\"id\": \"aprovider\", \"entrypoints\": {\"modmenu\": [\""
                + Provider.class.getName() + "\"]}}");
        GameRun.installMod(dir, "broken", "{\"id\": \"broken\", \"entrypoints\": {\"modmenu\": [\"standin.Missing\"]}}");
        GameRun run = GameRun.run(dir, String.join("\n", "press Kovera Menu", "press Mods", "print screen",
                "press Settings", "print screen", "press Done", "press PvP", "print screen", "press Settings",
                "print screen", "press Done", "press Performance", "press Open", "print screen", "key 256", "print screen"));
        String mods = run.after("print screen", 0);
        assertTrue(run.output.contains("Skipping settings for broken: java.lang.RuntimeException: Could not create entrypoint"), run.output);
        assertTrue(mods.contains("[StringWidget] \"Sample Mod\""), mods);
        assertTrue(mods.indexOf("[StringWidget] \"Zoomify\"") > mods.indexOf("\"Sample Mod\""), mods);
        // The sample mod's own screen wins over the provided one.
        assertTrue(run.after("print screen", 1).contains("Screen: SampleSettingsScreen \"Sample Mod Settings\""), run.output);
        assertTrue(run.after("print screen", 2).contains("[StringWidget] \"Zoom\""), run.output);
        assertTrue(run.after("print screen", 3).contains("Screen: SampleSettingsScreen"), run.output);
        assertTrue(run.after("print screen", 4).contains("Screen: VideoSettingsScreen"), run.output);
        // Each returns to the menu it was opened from.
        assertFalse(run.output.contains("No button"), run.output);
        assertTrue(run.after("print screen", 5).contains("Screen: KoveraMenuScreen"), run.output);
    }
}
