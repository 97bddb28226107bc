package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game the README's way (the loader stand-in, the mod on the class path) in its own JVM,
 * on dir/game with dir/home as the user's home folder, types the given actions and collects what it
 * prints.
 */
final class GameRun {
    final String output;
    final int exitCode;
    final long millis;

    private GameRun(String output, int exitCode, long millis) {
        this.output = output;
        this.exitCode = exitCode;
        this.millis = millis;
    }

    static GameRun run(Path dir, String input, String... jvmArgs) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + dir.resolve("home")));
        command.addAll(List.of(jvmArgs));
        command.addAll(List.of("-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.impl.StandInLauncher", dir.resolve("game").toString()));
        Path log = Files.createTempFile(dir, "out", ".txt");
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        long start = System.currentTimeMillis();
        process.getOutputStream().write((input + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        assertTrue(process.waitFor(90, TimeUnit.SECONDS), "the game did not end");
        return new GameRun(Files.readString(log), process.exitValue(), System.currentTimeMillis() - start);
    }

    /** The text after "> action" up to the next action's echo. */
    String after(String action) {
        int at = output.indexOf("> " + action + "\n");
        assertTrue(at >= 0, "no action " + action + " in:\n" + output);
        int end = output.indexOf("\n> ", at + 2);
        return output.substring(at, end < 0 ? output.length() : end);
    }

    static String read(Path dir, String file) throws Exception {
        return Files.readString(dir.resolve("game").resolve(file));
    }

    static void write(Path dir, String file, String text) throws Exception {
        Path path = dir.resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, text);
    }
}
