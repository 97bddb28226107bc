/*
 * Runs the game in a temp directory with a home/.minecraft folder as the launcher's, and checks
 * the title screen and the one-time import of launcher servers and options. The import tests run
 * the game twice, changing the launcher file in between, and expect the second run to import
 * nothing once the marker file in config/koveraclient exists. writeServers and gameServers turn
 * NBT server lists into "name=ip" strings and back, so lists compare as plain values.
 */
package net.rennetra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 16, 17, 18: the title screen buttons, the server list and the settings import. */
class TitleTest {
    @TempDir Path dir;

    @Test
    void titleButtonsSplitMultiplayerAndRealmsAndOpenTheirScreens() throws Exception {
        GameRun run = GameRun.run(dir, "print screen\npress Kovera Menu\nprint screen\nkey 344\npress Kovera Mods\n"
                + "print screen\npress Done\npress Play RenneTra");
        // A press naming a label that is not on screen writes this message, so one check covers
        // every press.
        assertFalse(run.output.contains("No button labelled"), run.output);
        // Index 0 is the text before the first dump; 1 is the title screen, 2 the screen after
        // Kovera Menu, 3 the one after Kovera Mods.
        String[] shots = run.output.split("\nScreen: ");
        // Each entry gives label, x,y and width x height: Multiplayer and Play RenneTra share a
        // row, Kovera Mods and Realms sit 24 below, and Kovera Menu is in the top-left corner.
        for (String button : List.of("\"Multiplayer\" 113,132 98x20", "\"Play RenneTra\" 215,132 98x20",
                "\"Kovera Mods\" 113,156 98x20", "\"Realms\" 215,156 98x20", "\"Kovera Menu\" 4,4 90x20")) {
            assertTrue(shots[1].contains("[Button] " + button), shots[1]);
        }
        assertTrue(shots[2].startsWith("KoveraMenuScreen"), shots[2]);
        assertTrue(shots[3].startsWith("KoveraModsScreen"), shots[3]);
        assertTrue(run.after("press Play RenneTra").contains("Connecting to play.server.example:25565"), run.output);
    }

    /** Writes a servers.dat of "name=ip" entries; a leading "!" marks a hidden one. */
    private static void writeServers(Path file, String... entries) throws Exception {
        ListTag list = new ListTag();
        for (String entry : entries) {
            // Every "!" is removed, not just a leading one, and the rest splits at "=":
            // "!Hidden=h.example" gives name Hidden, ip h.example, hidden true.
            String[] s = entry.replace("!", "").split("=");
            CompoundTag tag = new CompoundTag();
            tag.putString("name", s[0]);
            tag.putString("ip", s[1]);
            if (entry.startsWith("!")) tag.putBoolean("hidden", true);
            list.add(tag);
        }
        CompoundTag root = new CompoundTag();
        root.put("servers", list);
        Files.createDirectories(file.getParent());
        NbtIo.write(root, file);
    }

    private List<String> gameServers() throws Exception {
        return NbtIo.read(dir.resolve("game/servers.dat")).getListOrEmpty("servers").compoundStream()
                .map(t -> (t.getBooleanOr("hidden", false) ? "!" : "") + t.getStringOr("name", "") + "=" + t.getStringOr("ip", ""))
                .toList();
    }

    @Test
    void renneTraGoesFirstAndLauncherServersAreImportedOnceWithoutHiddenOrDuplicates() throws Exception {
        Path launcher = dir.resolve("home/.minecraft/servers.dat");
        writeServers(dir.resolve("game/servers.dat"), "Friends=a.example");
        // Hidden is skipped, Dup matches a.example apart from case and the default port 25565, and
        // Again matches Lobby apart from case and a trailing dot, so only Lobby is brought over.
        writeServers(launcher, "Lobby=l1.example", "!Hidden=h.example", "Dup=A.Example:25565", "Again=L1.example.");
        GameRun run = GameRun.run(dir, "");
        // RenneTra comes first, its name styled with § codes (dark purple, bold); Friends was
        // already there.
        List<String> expected = List.of("§5§lRenneTra=play.server.example", "Friends=a.example", "Lobby=l1.example");
        assertEquals(expected, gameServers(), run.output);
        assertTrue(run.output.contains("[Kovera Client] Brought over 1 servers from the Minecraft launcher."), run.output);
        assertTrue(Files.exists(dir.resolve("game/config/koveraclient/servers-imported.txt")));

        writeServers(launcher, "Lobby=l1.example", "New=new.example");
        run = GameRun.run(dir, "");
        assertEquals(expected, gameServers(), run.output);
        assertFalse(run.output.contains("Brought over"), run.output);
    }

    @Test
    void launcherOptionsAreCopiedOnceWithoutTheMenuKeyOrUnlistedSettings() throws Exception {
        Path launcher = dir.resolve("home/.minecraft/options.txt");
        GameRun.write(dir, "game/options.txt", "maxFps:60\nrenderDistance:12\n");
        GameRun.write(dir, "home/.minecraft/options.txt", "key_key.jump:70\nkey_key.koveraclient.menu:77\n"
                + "renderDistance:6\ntoggleSprint:true\nsoundCategory_music:0.5\nrenderClouds:off\n");
        GameRun run = GameRun.run(dir, "press Kovera Menu\npress Performance\nprint screen");
        String options = GameRun.read(dir, "options.txt");
        // renderDistance 6 replaces the game's 12, maxFps 60 is kept because only the game had it,
        // and the jump key, sprint and music settings are added.
        for (String line : List.of("maxFps:60", "renderDistance:6", "key_key.jump:70", "toggleSprint:true", "soundCategory_music:0.5")) {
            assertTrue(options.contains(line + "\n"), options);
        }
        // The client's own menu key and renderClouds are left out of the copy.
        assertFalse(options.contains("key_key.koveraclient.menu:77") || options.contains("renderClouds:off"), options);
        assertTrue(Files.exists(dir.resolve("game/config/koveraclient/settings-imported.txt")));
        String page = run.after("print screen");
        assertTrue(page.contains("[Button] \"6\" 315,142") && page.contains("[Button] \"60\" 315,94"), page);

        Files.writeString(launcher, "renderDistance:10\n");
        run = GameRun.run(dir, "");
        // Changing the launcher file after the import has no effect: renderDistance stays 6, not
        // 10.
        assertTrue(GameRun.read(dir, "options.txt").contains("renderDistance:6\n"), GameRun.read(dir, "options.txt"));
        assertFalse(run.output.contains("Brought over"), run.output);
    }
}
