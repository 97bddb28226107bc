/*
 * The first test prints the title screen with modern UI on, switches it off from Visuals and
 * prints again. The second starts with brandedLoading false and null sections in settings.json,
 * and checks that the vanilla loading logo is read and that each null section takes its default.
 */
package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 10, 11: the modern UI on and off, and the vanilla loading logo with branded loading off. */
class LookTest {
    @TempDir Path dir;

    @Test
    void modernUiDrawsKoveraSpritesAndFontUntilSwitchedOff() throws Exception {
        // Key 344 closes the menu, back to the title screen.
        GameRun run = GameRun.run(dir, "print screen\npress Kovera Menu\npress Visuals\npress Modern Buttons\nkey 344\nprint screen");
        // Piece 0 is output before any screen print, so pieces 1 and 2 are the two title screens.
        String[] shots = run.output.split("\nScreen: ");
        // The button's place and size are the same in both looks; only the sprite namespace and
        // the font change.
        assertTrue(shots[1].contains("| sprite koveraclient:widget/button 113,108 200x20")
                && shots[1].contains("| text \"Singleplayer\" 177,114 #FFFFFFFF font=koveraclient:ui"), shots[1]);
        assertFalse(shots[1].contains("minecraft:widget") || shots[1].contains("font=default"), shots[1]);
        assertTrue(shots[2].startsWith("TitleScreen")
                && shots[2].contains("| sprite minecraft:widget/button 113,108 200x20")
                && shots[2].contains("| text \"Singleplayer\" 177,114 #FFFFFFFF font=default"), shots[2]);
        assertFalse(shots[2].contains("koveraclient:widget") || shots[2].contains("font=koveraclient:ui"), shots[2]);
        // The switch is saved as well as drawn.
        assertTrue(GameRun.read(dir, "config/koveraclient/settings.json").contains("\"modernUi\": false"));
    }

    @Test
    void brandedLoadingOffReadsTheVanillaLogoAndNullSettingsFallBackToDefaults() throws Exception {
        // Each section is present but null, so loading must replace it rather than read it.
        GameRun.write(dir, "game/config/koveraclient/settings.json",
                "{\"brandedLoading\": false, \"hud\": null, \"cape\": null, \"sky\": null, \"beforeBoost\": null}");
        GameRun run = GameRun.run(dir, "world\nprint");
        assertTrue(run.output.contains("Resource pack: opened minecraft:textures/gui/title/mojangstudios.png\n"
                + "Loading screen logo: 240x60\n"), run.output);
        // The repaired settings: the storm sky, the auto cape and the default HUD.
        String frame = run.after("print");
        assertTrue(frame.contains("| sunrise 1.000 0.225 0.620 0.600") && frame.contains("| player Player cape koveraclient:")
                && frame.contains("| text \"Combo\""), frame);
    }
}
