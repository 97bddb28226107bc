package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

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

    /** The output of the n-th (from 0) typed action of that text, up to the next action. */
    String after(String action, int n) {
        int at = -1;
        for (int i = 0; i <= n; i++) at = output.indexOf("> " + action + "\n", at + 1);
        assertTrue(at >= 0, "no action " + action + " #" + n + " in:\n" + output);
        int end = output.indexOf("\n> ", at + 2);
        return output.substring(at, end < 0 ? output.length() : end) + "\n";
    }

    String after(String action) {
        return after(action, 0);
    }

    static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /** Installs a mod as a player does: a jar in game/mods holding its fabric.mod.json (stubs/mods/ID's if json is null). */
    static void installMod(Path dir, String id, String json) throws Exception {
        Path jar = dir.resolve("game/mods/" + id + ".jar");
        Files.createDirectories(jar.getParent());
        try (OutputStream file = Files.newOutputStream(jar); JarOutputStream out = new JarOutputStream(file)) {
            out.putNextEntry(new ZipEntry("fabric.mod.json"));
            out.write(json != null ? json.getBytes() : Files.readAllBytes(Path.of("stubs/mods", id, "fabric.mod.json")));
        }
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
