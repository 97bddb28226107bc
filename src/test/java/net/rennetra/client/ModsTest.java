package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpsServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.CatalogServer;

/** Job 19 and job 22's catalog id hook: Kovera Mods against the stand-in catalog and file server on 127.0.0.1:443. */
class ModsTest {
    /**
     * PASS protects both keystores. BAD is given as an entry's sha512 instead of a hash computed
     * from its content.
     */
    static final String PASS = "standin-catalog", BAD = "0".repeat(128);

    /**
     * A static temp dir is made once for the class. It holds the keys, the hosts file and the
     * served www tree.
     */
    @TempDir static Path tls;
    static HttpsServer server;
    /**
     * Set in serveCatalog and passed to every GameRun in this class.
     */
    static String[] flags;

    /**
     * Runs keytool from the running JDK and fails on a nonzero exit, naming the subcommand.
     */
    static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        command.addAll(List.of(args));
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor(), "keytool " + args[0]);
    }

    /** A catalog file entry; its content is served under www/data unless null. */
    static String file(String folder, String name, String content, String sha) throws Exception {
        // With null content nothing is served at that name, so a download gets a 404.
        if (content != null) GameRun.write(tls, "www/data/" + name, content);
        // A null sha means the SHA-512 of the content in hex, 128 digits. Content must then be
        // non-null, or getBytes throws.
        String hash = sha != null ? sha : HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(content.getBytes()));
        // Every url uses the CDN host name that the hosts file sends here. The name is put into
        // both the url and the served path, so "../cool.jar" reaches the url unchanged.
        return "{\"folder\": \"" + folder + "\", \"file\": \"" + name + "\", \"url\": \"https://cdn.modrinth.com/data/"
                + name + "\", \"sha512\": \"" + hash + "\"}";
    }

    static String entry(String id, String type, String name, String... files) {
        return "{\"id\": \"" + id + "\", \"type\": \"" + type + "\", \"name\": \"" + name + "\", \"description\": \"-\", "
                + "\"files\": [" + String.join(", ", files) + "]}";
    }

    @BeforeAll
    static void serveCatalog() throws Exception {
        Path p12 = tls.resolve("server.p12"), trust = tls.resolve("trust.p12"), crt = tls.resolve("server.crt");
        // The certificate lists both host names, so TLS host checks pass for the catalog and the
        // file urls. The long validity keeps it from expiring.
        keytool("-genkeypair", "-alias", "catalog", "-keyalg", "RSA", "-keysize", "2048", "-validity", "36500",
                "-dname", "CN=catalog-host.example", "-ext", "SAN=dns:catalog-host.example,dns:cdn.modrinth.com",
                "-storetype", "PKCS12", "-keystore", p12.toString(), "-storepass", PASS, "-keypass", PASS);
        keytool("-exportcert", "-rfc", "-alias", "catalog", "-keystore", p12.toString(), "-storepass", PASS, "-file", crt.toString());
        // The trust store holds only this certificate and is handed to the game by
        // javax.net.ssl.trustStore.
        keytool("-importcert", "-noprompt", "-alias", "catalog", "-file", crt.toString(), "-storetype", "PKCS12",
                "-keystore", trust.toString(), "-storepass", PASS);
        // jdk.net.hosts.file makes the game's JVM resolve both names to 127.0.0.1.
        GameRun.write(tls, "hosts", "127.0.0.1 catalog-host.example cdn.modrinth.com\n");
        flags = new String[] {"-Djdk.net.hosts.file=" + tls.resolve("hosts"), "-Djavax.net.ssl.trustStore=" + trust,
                "-Djavax.net.ssl.trustStorePassword=" + PASS, "-Djavax.net.ssl.trustStoreType=PKCS12"};
        // The catalog is served at www/client/catalog.json and entry files under www/data. The two
        // Lib User entries share shared.jar with the same content, and the ten entries fill more
        // than one page.
        GameRun.write(tls, "www/client/catalog.json", "{\"format\": 1, \"minecraft\": \"26.3\", \"mods\": [" + String.join(", ",
                entry("cool", "mod", "Cool Mod", file("mods", "cool.jar", "cool", null)),
                entry("bad", "mod", "Bad Hash", file("mods", "bad.jar", "bad", BAD)),
                entry("gone", "mod", "Gone Mod", file("mods", "gone.jar", null, BAD)),
                entry("pack", "resourcepack", "Nice Pack", file("resourcepacks", "pack.zip", "pack", null)),
                // Against the catalog rules: another host, a path, a folder of its own.
                entry("e1", "mod", "Evil Host", file("mods", "cool.jar", "cool", null).replace("cdn.modrinth.com", "evil.example")),
                entry("e2", "mod", "Evil Path", file("mods", "../cool.jar", null, BAD)),
                entry("e3", "resourcepack", "Evil Folder", file("config", "pack.zip", "pack", null)),
                entry("liba", "mod", "Lib User A", file("mods", "a.jar", "a", null), file("mods", "shared.jar", "lib", null)),
                entry("more", "mod", "More Mod", file("mods", "more.jar", "more", null)),
                entry("libb", "mod", "Lib User B", file("mods", "b.jar", "b", null), file("mods", "shared.jar", "lib", null))) + "]}");
    }

    /** Serves folder on 127.0.0.1:443, in place of what was served before. */
    static void serve(Path folder) throws Exception {
        // Frees port 443 before binding it again.
        stop();
        server = CatalogServer.start(folder, tls.resolve("server.p12"), PASS.toCharArray(), 443);
    }

    @AfterAll
    static void stop() {
        // The null check lets this run before any serve. Stopping with 0 waits for no open
        // exchanges.
        if (server != null) server.stop(0);
    }

    @Test
    void catalogFromTheServerInstallsCheckedFilesAndRemovesUnneededOnes(@TempDir Path dir) throws Exception {
        serve(tls.resolve("www"));
        // The waits give each download time to finish before the next print.
        GameRun run = GameRun.run(dir, String.join("\n", "press Kovera Mods", "wait 1500", "print screen",
                "press Resource Packs", "print screen", "press Nice Pack - ADD", "press Mods",
                "press Cool Mod - OFF", "press Lib User A - OFF", "wait 1001", "print screen",
                "press Bad Hash - OFF", "wait 1002", "print screen", "press Gone Mod - OFF", "wait 1003", "print screen",
                "press >", "press Lib User B - OFF", "wait 1004", "press <", "press Lib User A - ON",
                "press Cool Mod - ON", "print screen"), flags);
        String list = run.after("print screen", 0);
        for (String label : new String[] {"Cool Mod  -  OFF", "Bad Hash  -  OFF", "Gone Mod  -  OFF", "Lib User A  -  OFF", "Page 1 of 2"}) {
            assertTrue(list.contains(label), list);
        }
        // The rule-breaking entries are dropped, and the resource pack isn't listed among mods.
        assertFalse(list.contains("Evil") || list.contains("Nice Pack") || list.contains("Nothing here yet"), list);
        String packs = run.after("print screen", 1);
        assertTrue(packs.contains("\"Nice Pack  -  ADD\"") && !packs.contains("Evil"), packs);
        // The pack was saved to game/resourcepacks with the served content.
        assertEquals("pack", GameRun.read(dir, "resourcepacks/pack.zip"));

        String added = run.after("print screen", 2);
        assertTrue(added.contains("\"Cool Mod  -  ON\"") && added.contains("\"Lib User A  -  ON\""), added);
        assertTrue(added.contains("Restart the game to finish turning mods on or off."), added);
        // The given hash doesn't match the served bytes, so the file is refused.
        assertTrue(run.after("print screen", 3).contains("Couldn't turn on Bad Hash: file check failed"), run.output);
        // gone.jar was never written under www/data, so the server answers 404.
        assertTrue(run.after("print screen", 4).contains("Couldn't turn on Gone Mod: download failed (404)"), run.output);
        assertFalse(run.output.contains("No button") || run.output.contains("\" is inactive"), run.output);
        // Cool Mod was switched on and then off again.
        assertTrue(run.after("print screen", 5).contains("\"Cool Mod  -  OFF\""), run.output);
        // Left: B's files, one of them shared with A, which was removed; gone: A's own, Cool's and the failed ones.
        try (Stream<Path> files = Files.list(dir.resolve("game/mods"))) {
            // A and B each installed shared.jar. Turning A off removed a.jar but kept shared.jar,
            // which B still needs. Turning Cool off removed cool.jar, and the failed entries left
            // no file.
            assertEquals(List.of("b.jar", "shared.jar"), files.map(f -> f.getFileName().toString()).sorted().toList());
        }
        // Removing A left the shared file's content as B installed it.
        assertEquals("lib", GameRun.read(dir, "mods/shared.jar"));
    }

    @Test
    void catalogIdHookInstallsTheEntryOnce(@TempDir Path dir) throws Exception {
        // The mod's bundled snapshot and the shipped catalog folder both list Litematica.
        serve(Path.of("stubs/catalog"));
        List<String> args = new ArrayList<>(List.of(flags));
        // The selftest property names the catalog id to install.
        args.add("-Dkovera.selftest=litematica");
        GameRun run = GameRun.run(dir, "wait 1500\nleave\nwait 1000", args.toArray(String[]::new));
        // A count of exactly one shows the entry was installed once, though two sources list it.
        assertEquals(1, GameRun.count(run.output, "[Kovera Client] selftest litematica installed=true"), run.output);
        // After a restart, Easy Place finds it.
        String next = GameRun.run(dir, "").output;
        assertTrue(next.contains("[Kovera Client] Easy Place: ok"), next);
    }
}
