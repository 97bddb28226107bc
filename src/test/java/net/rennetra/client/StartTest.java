/*
 * Starts the game with no input, so it opens and then closes, and checks the log lines written
 * along the way: Easy Place without Litematica, the window icon sizes, the loading logo size and
 * the closing message, plus exit code 0 after at least 4000 ms.
 */
package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1, 2, 3, 11, 12, 13: the start, the menu key, the loading logo, the window icon and the exit. */
class StartTest {
    @TempDir Path dir;

    @Test
    void firstTickReportsEasyPlaceAndShutdownHaltsCleanly() throws Exception {
        GameRun run = GameRun.run(dir, "");
        assertTrue(run.output.contains("[Kovera Client] Easy Place: Litematica isn't installed"), run.output);
        assertTrue(run.output.contains("Window icons: 16x16 32x32 48x48 128x128 256x256"), run.output);
        assertTrue(run.output.contains("Loading screen logo: 256x64"), run.output);
        assertTrue(run.output.contains("[Kovera Client] Game closed; ending leftover background threads."), run.output);
        assertEquals(0, run.exitCode);
        assertTrue(run.millis >= 4000, "halted after " + run.millis + " ms");
    }
}
