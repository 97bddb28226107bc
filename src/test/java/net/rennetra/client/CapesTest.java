/*
 * Runs one session against a server that sends cape tables and checks, in the world printout,
 * which cape each player is drawn with. Value 2 in the table gives the Kovera cape, even over a
 * player's own cape; value 1 keeps the player's own texture. A player left out of the latest table
 * falls back to their own cape, or none. The cape mode goes out in a hello on connect and after
 * each Visuals change: the last digits read 01, 02 and 00 for Auto, Always and Off. The mode is
 * also saved to settings.json.
 */
package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 14 and 15: the Kovera cape by mode and the shared capes channel. */
class CapesTest {
    /**
     * The leading space pairs with "player Name", and the trailing newline makes contains match
     * the whole line rather than a prefix of a longer path.
     */
    static final String KOVERA = " cape koveraclient:textures/cape/kovera.png\n";

    @TempDir Path dir;

    @Test
    void capesFollowTheServerTableAndTheCapeSetting() throws Exception {
        // Key 344 opens the Kovera Menu. Leave and reconnect then test what survives a rejoin.
        GameRun run = GameRun.run(dir, String.join("\n", "connect play.server.example",
                "player Alex", "player Bob cape_x", "player Carl cape_y", "capes Alex=2 Bob=1 Carl=2", "print world",
                "capes Bob=1", "print world", "capes Alex=2",
                "key 344", "press Visuals", "press Auto", "print world", "press Always", "print world",
                "leave", "connect play.server.example", "player Alex", "print world"));
        // The hello is sent on connect with the starting mode, Auto.
        assertTrue(run.after("connect play.server.example").contains("Server received koveraclient:hello: 0101"), run.output);
        assertTrue(run.after("capes Alex=2 Bob=1 Carl=2").contains("Shared capes from the server: 3"), run.output);
        // after with index 0 takes the first print world's output, up to the next typed action.
        String shared = run.after("print world", 0);
        // The local player is in no table, yet Auto mode gives it the Kovera cape.
        assertTrue(shared.contains("player Player" + KOVERA), shared);
        assertTrue(shared.contains("player Alex" + KOVERA), shared);
        assertTrue(shared.contains("player Bob cape minecraft:textures/cape/cape_x.png"), shared);
        // Carl owns cape_y, but value 2 replaces it with the Kovera cape.
        assertTrue(shared.contains("player Carl" + KOVERA), shared);

        // Each packet replaces the table: Alex and Carl are left out and read as off.
        assertTrue(run.after("capes Bob=1").contains("Shared capes from the server: 1"), run.output);
        String replaced = run.after("print world", 1);
        assertTrue(replaced.contains("player Alex cape none\n"), replaced);
        assertTrue(replaced.contains("player Carl cape minecraft:textures/cape/cape_y.png"), replaced);

        // The Visuals row: Auto -> Always -> Off, each change sent in a new hello.
        assertTrue(run.after("press Auto").contains("Server received koveraclient:hello: 0102"), run.output);
        // In Always mode the local player still wears the Kovera cape.
        assertTrue(run.after("print world", 2).contains("player Player" + KOVERA), run.output);
        assertTrue(run.after("press Always").contains("Server received koveraclient:hello: 0100"), run.output);
        // Off removes the local player's cape.
        assertTrue(run.after("print world", 3).contains("player Player cape none\n"), run.output);
        assertTrue(GameRun.read(dir, "config/koveraclient/settings.json").contains("\"cape\": \"off\""));

        // Leaving clears the table; joining again says hello with the current mode.
        assertTrue(run.after("connect play.server.example", 1).contains("hello: 0100"), run.output);
        // After the rejoin no capes packet has arrived, so Alex reads as off.
        String rejoined = run.after("print world", 4);
        assertTrue(rejoined.contains("player Alex cape none\n"), rejoined);
        assertEquals(0, run.exitCode);
    }
}
