/*
 * Turns HUD modules on in a world, feeds them ping, position, keys, clicks, an effect and armour,
 * and checks each chip's place and value in two printed HUD frames. It then drags modules in the
 * HUD editor and checks the positions saved to settings.json.
 */
package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6, 7: the HUD modules and the HUD editor. */
class HudTest {
    @TempDir Path dir;

    /** A chip's label at its place, followed by its value (both regexes). */
    private static void chip(String hud, String label, String at, String value) {
        // The label is matched literally; the position and value are regexes. The value must be on
        // the text line right after the label.
        assertTrue(Pattern.compile(Pattern.quote("| text \"" + label + "\" ") + at + " .*\n  \\| text \"" + value + "\"")
                .matcher(hud).find(), label + " " + value + " in\n" + hud);
    }

    @Test
    void enabledModulesShowLiveValuesAndSwitchedOffOnesAreNotDrawn() throws Exception {
        // tp's fourth number is the facing, shown as West. Each press flips a module's switch, and
        // the watermark's press leaves it off, as the last check of this test shows. The three
        // mouse.0 keys are the LMB clicks.
        GameRun run = GameRun.run(dir, "world\nping 42\ntp 10.5 70 -4.5 90\nkey 344\npress HUD\npress Coordinates\n"
                + "press Direction\npress >\npress CPS Counter\npress Clock\npress Armor Status\npress >\n"
                + "press Kovera Watermark\nkey 344\nhold 87\nhold 32\neffect speed 90 2\n"
                + "equip head diamond_helmet 363 100\nequip chest iron_chestplate 240 200\nequip legs iron_leggings 100 60\n"
                + "key mouse.0\nkey mouse.0\nkey mouse.0\nprint hud\nwait 1100\nprint hud");
        // Piece 0 precedes the first HUD; each later piece is cut at the next typed action.
        String[] huds = run.output.split("\nHUD:\n");
        String hud = huds[1].split("\n> ")[0], later = huds[2].split("\n> ")[0];
        chip(hud, "FPS", "8,6", "\\d+");
        chip(hud, "Ping", "8,24", "42 ms");
        // Coordinates are floored: 10.5 gives 10, and -4.5 gives -5 rather than -4.
        chip(hud, "XYZ", "8,41", "10 70 -5");
        chip(hud, "Facing", "8,59", "West");
        chip(hud, "CPS", "8,77", "3 \\| 0");
        chip(hud, "LMB", "10,129", "3 CPS");
        chip(hud, "RMB", "46,129", "0 CPS");
        chip(hud, "Combo", "373,81", "0");
        chip(hud, "Reach", "373,99", "-");
        chip(hud, "Time", "\\d+,6", "\\d{1,2}:\\d\\d [AP]M");
        // The 90 s effect must show between 1:20 and 1:39, which allows for time spent before the
        // print.
        chip(hud, "Speed II", "337,120", "1:[23]\\d");
        assertTrue(hud.contains("text \"W\" 34,86 #FFFFFFFF") && hud.contains("text \"A\" 10,110 #FFD9B8FF"), hud);
        assertTrue(hud.contains("fill 2,151 70x10 #E08A52F5"), hud);
        // The value is the first number less the second: 363 - 100 = 263 left. Colour follows the
        // share left: green at 72%, red for 40 of 240, and yellow for 40 of 100.
        assertTrue(hud.contains("item diamond_helmet 377,95\n  | text \"263\" 396,100 #FFB7F5C4"), hud);
        assertTrue(hud.contains("item iron_chestplate 377,112\n  | text \"40\" 396,117 #FFFF8A8A"), hud);
        assertTrue(hud.contains("item iron_leggings 377,129\n  | text \"40\" 396,134 #FFFFE08A"), hud);
        assertFalse(hud.contains("KOVERA CLIENT") || hud.contains("rennetra:icon"), hud);
        // After 1.1 s the three clicks no longer count.
        chip(later, "LMB", "10,129", "0 CPS");
        chip(later, "CPS", "8,77", "0 \\| 0");
    }

    @Test
    void editorDragSavesFractionsResetRestoresDefaultsAndDoneReturnsToMenu() throws Exception {
        // The first drag moves a module that Reset positions puts back. The second drag, after
        // reopening, moves Combo from 370,80 to 200,150.
        GameRun run = GameRun.run(dir, "world\nkey 344\npress HUD\npress Open\nprint\ndrag 10 90 110 100\n"
                + "press Reset positions\npress Done\nprint screen\npress Open\ndrag 370 80 200 150");
        assertFalse(run.output.contains("No button labelled"), run.output);
        String editor = run.after("print");
        assertTrue(editor.contains("Screen: KoveraHudEditorScreen") && editor.contains("outline 1,78 72x84"), editor);
        assertTrue(editor.contains("HUD:\nWorld:"), editor);
        assertTrue(run.after("print screen").contains("Screen: KoveraMenuScreen"), run.output);
        JsonObject hud = JsonParser.parseString(GameRun.read(dir, "config/koveraclient/settings.json"))
                .getAsJsonObject().getAsJsonObject("hud");
        JsonObject keys = hud.getAsJsonObject("keystrokes"), combo = hud.getAsJsonObject("combo");
        assertEquals(0.0, keys.get("x").getAsDouble());
        assertEquals(0.5, keys.get("y").getAsDouble());
        // Positions are saved as fractions, such as 195 of 365, so they are compared within a
        // tolerance.
        assertEquals(195 / 365.0, combo.get("x").getAsDouble(), 1e-9);
        assertEquals(145 / 221.0, combo.get("y").getAsDouble(), 1e-9);
    }
}
