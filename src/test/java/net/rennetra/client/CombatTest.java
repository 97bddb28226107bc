/*
 * Lands attacks at set distances, takes a hit and waits 3.1 s, reading Combo and Reach off the HUD
 * after each step.
 */
package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 8: combo and reach. */
class CombatTest {
    @TempDir Path dir;

    @Test
    void landedHitsCountTakingAHitOrThreeSecondsEndTheStreakAndReachIsMeasured() throws Exception {
        GameRun run = GameRun.run(dir, "world\nattack 2\nprint hud\nattack 2\nprint hud\nhurt\nprint hud\nattack 3\nprint hud\n"
                + "wait 3100\nprint hud\nattack 5\nprint hud");
        // Combo and reach, as each print hud shows them.
        Matcher m = Pattern.compile("text \"Combo\" .*\n  \\| text \"(.*)\" .*\n(?:.*\n)*?.*text \"Reach\" .*\n  \\| text \"(.*)\"")
                .matcher(run.output);
        // The lazy group pairs each Combo value with the first Reach after it in the same
        // printout.
        List<String> shown = m.results().map(r -> r.group(1) + " " + r.group(2)).toList();
        // Reach shows the distance less 0.30: attack 2 gives 1.70 and attack 5 gives 4.70. The
        // hurt and the 3.1 s wait each drop Combo to 0, and the attack at 5 leaves it there.
        assertEquals(List.of("1 1.70", "2 1.70", "0 1.70", "1 2.70", "0 2.70", "0 4.70"), shown, run.output);
    }
}
