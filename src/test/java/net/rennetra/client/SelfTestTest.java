/*
 * Starts six game runs at once, each in its own temp directory with a different kovera.selftest
 * hook, and checks each output after all have ended. Every run must exit with 0 and show the title
 * screen after leaving. The world run prints its screen only after leaving, so it checks the first
 * dump, and the others check the second. Each hook then has its own checks: the screen it opened,
 * or a log line counted to show it acted exactly once.
 */
package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 22: each -Dkovera.selftest hook acts at the title screen, once (leaving opens the title screen again). */
class SelfTestTest {
    @TempDir Path dir;

    @Test
    void eachHookActsOnce() throws Exception {
        Map<String, Future<GameRun>> runs = new LinkedHashMap<>();
        // One thread per hook, so the six runs overlap instead of running in turn.
        ExecutorService pool = Executors.newFixedThreadPool(6);
        for (String test : new String[] {"hudedit", "menu:3", "title", "settings:samplemod", "join:localhost:25566", "world"}) {
            // Colons aren't allowed in Windows file names, so "join:localhost:25566" gets the
            // folder join_localhost_25566.
            Path d = dir.resolve(test.replace(':', '_'));
            Files.createDirectories(d);
            // Only the settings run gets samplemod, the mod whose settings screen that hook must
            // open.
            if (test.startsWith("settings")) GameRun.installMod(d, "samplemod", null);
            String input = test.equals("world") ? "wait 3000\nwait 7000\nleave\nprint screen" : "print screen\nleave\nprint screen";
            runs.put(test, pool.submit(() -> GameRun.run(d, input, "-Dkovera.selftest=" + test)));
        }
        // Lets the submitted runs finish, while the get() calls below still wait for each one.
        pool.shutdown();
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, Future<GameRun>> e : runs.entrySet()) {
            GameRun run = e.getValue().get();
            assertEquals(0, run.exitCode, run.output);
            assertTrue(run.after("print screen", e.getKey().equals("world") ? 0 : 1).contains("Screen: TitleScreen"), run.output);
            out.put(e.getKey(), run.output);
        }
        assertTrue(out.get("hudedit").contains("> print screen\nScreen: KoveraHudEditorScreen"), out.get("hudedit"));
        assertTrue(out.get("menu:3").contains("> print screen\nScreen: KoveraMenuScreen"), out.get("menu:3"));
        assertTrue(out.get("menu:3").contains("text \"/  Performance\""), out.get("menu:3"));
        assertEquals(1, GameRun.count(out.get("title"), "[Kovera Client] selftest cape mixin loaded ok"), out.get("title"));
        String settings = out.get("settings:samplemod");
        assertEquals(1, GameRun.count(settings, "[Kovera Client] selftest settings samplemod opened=true"), settings);
        assertTrue(settings.contains("> print screen\nScreen: SampleSettingsScreen"), settings);
        assertEquals(1, GameRun.count(out.get("join:localhost:25566"), "Connecting to localhost:25566"), out.get("join:localhost:25566"));
        String world = out.get("world");
        assertEquals(1, GameRun.count(world, "Creating a new world"), world);
        for (String line : new String[] {"[Kovera Client] selftest world ready", "Server received command: /time set noon",
                "Server received command: /tp @s ~ 160 ~ 0 -12", "Server received command: /gamemode spectator"}) {
            assertTrue(world.contains(line), world);
        }
    }
}
