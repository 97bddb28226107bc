/*
 * Checks that a menu binding of 229 in options.txt is rewritten to 344, which the printed message
 * calls Right Shift. Checks too that 344 opens and closes the Kovera Menu and that a 344 binding
 * is left alone. Last, it checks that the menu's switches, value buttons and page arrows change
 * options.txt and settings.json.
 */
package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2, 3, 4: the menu key migration, the Kovera Menu by key and its pages. */
class MenuTest {
    @TempDir Path dir;

    @Test
    void oldMenuKeyMovesTo344AndTheKeyOpensAndClosesTheMenu() throws Exception {
        GameRun.write(dir, "game/options.txt", "key_key.koveraclient.menu:229\n");
        // Trace of the five prints: at the title 344 does nothing; 344 closes the opened menu; in
        // a world 229 no longer opens anything; 344 opens the menu; 344 closes it.
        GameRun run = GameRun.run(dir, "key 344\nprint screen\npress Kovera Menu\nkey 344\nprint screen\nworld\n"
                + "key 229\nprint screen\nkey 344\nprint screen\nkey 344\nprint screen");
        assertTrue(run.output.contains("[Kovera Client] Fixed the Kovera Menu key: now Right Shift."), run.output);
        String options = GameRun.read(dir, "options.txt");
        assertTrue(options.contains("key_key.koveraclient.menu:344\n"), options);
        // No other binding keeps the old code.
        assertFalse(options.contains(":229"), options);
        List<String> screens = run.output.lines().filter(l -> l.startsWith("Screen: ")).toList();
        assertEquals(List.of("Screen: TitleScreen \"Title Screen\"", "Screen: TitleScreen \"Title Screen\"", "Screen: none",
                "Screen: KoveraMenuScreen \"Kovera Menu\"", "Screen: none"), screens, run.output);
    }

    @Test
    void menuKeyOnRightShiftIsKept() throws Exception {
        GameRun.write(dir, "game/options.txt", "key_key.koveraclient.menu:344\n");
        GameRun run = GameRun.run(dir, "world\nkey 344\nprint screen");
        // The rewrite message only appears when something was moved.
        assertFalse(run.output.contains("Fixed the Kovera Menu key"), run.output);
        assertTrue(GameRun.read(dir, "options.txt").contains("key_key.koveraclient.menu:344\n"));
        assertTrue(run.output.contains("Screen: KoveraMenuScreen"), run.output);
    }

    @Test
    void switchesValueButtonsAndPagesChangeOptionsAndSettings() throws Exception {
        // Pressing a value button cycles it, so the sky button goes Storm, then Purple, then Off.
        GameRun run = GameRun.run(dir, "press Kovera Menu\npress Toggle Sprint\nprint screen\npress Visuals\npress Storm\n"
                + "press Purple\nprint screen\npress >\nprint screen\npress HUD\nprint screen");
        assertFalse(run.output.contains("No button labelled"), run.output);
        String[] shots = run.output.split("\nScreen: ");
        // Toggle Sprint's switch is drawn on and written as toggleSprint:true.
        assertTrue(shots[1].contains("sprite koveraclient:kovera/switch_on 377,48 26x13"), shots[1]);
        assertTrue(GameRun.read(dir, "options.txt").contains("toggleSprint:true\n"));
        assertTrue(shots[2].contains("[Button] \"Off\" 315,46 88x18"), shots[2]);
        assertTrue(shots[2].contains("[StringWidget] \"Page 1 of 2\""), shots[2]);
        // The cycle ends on Off, stored as "off".
        assertTrue(GameRun.read(dir, "config/koveraclient/settings.json").contains("\"sky\": \"off\""));
        assertTrue(shots[3].contains("[StringWidget] \"Page 2 of 2\""), shots[3]);
        assertTrue(shots[3].contains("[Switch] \"Hide Lightning Flash\""), shots[3]);
        // The Kovera Sky row is on page 1 only.
        assertFalse(shots[3].contains("Kovera Sky"), shots[3]);
        // On the last page the forward arrow is drawn but inactive.
        assertTrue(shots[3].contains("[Button] \">\" 381,206 22x18 inactive"), shots[3]);
        // The HUD page opens at page 1 of its own three, not at the page last shown.
        assertTrue(shots[4].contains("[StringWidget] \"Page 1 of 3\""), shots[4]);
    }
}
