/*
 * Runs once per session to put the server named by SERVER_IP at the top of this game folder's
 * saved server list. The first time, it also imports servers from a launcher folder's servers.dat.
 * ensureServerListed loads the list, lets importOldServers append to it, then finds or adds the
 * server entry, moves it to index 0 and saves once. Addresses are compared through key(), so case,
 * spaces, the default port and a trailing dot don't matter. Any failure is logged and the game
 * carries on.
 */
package net.rennetra.client;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/**
 * Kovera Client's name and server, and the server-list setup.
 */
public final class KoveraClient {

    public static final String NAME = "Kovera Client";

    /** Colour codes: purple, bold. */
    public static final String SERVER_NAME = "§5§lRenneTra";
    public static final String SERVER_IP = "play.server.example";

    /**
     * Nothing in this class resets this flag, so once set it lasts until the game exits.
     */
    private static boolean serverChecked;

    private KoveraClient() {}

    /**
     * The server is saved into the game's own server list, so it shows up on
     * the normal Multiplayer screen. It is added when it's missing and moved
     * to the top of the list, once per session.
     */
    public static void ensureServerListed(Minecraft minecraft) {
        if (serverChecked) {
            return;
        }
        serverChecked = true; // only tried once per session, even if it fails
        try {
            ServerList list = new ServerList(minecraft);
            list.load(); // only opens servers.dat — never rewrites it

            // First run only: bring over the servers from the launcher's list.
            int imported = importOldServers(minecraft, list);

            // Find the RenneTra entry inside the list the player owns. A
            // player who already has a personal entry for it keeps that one
            // (name and all).
            int position = -1;
            // The scan stops at the first entry whose normalised address ends with SERVER_IP. If
            // several entries match, the earliest one is moved up.
            for (int i = 0; i < list.size(); i++) {
                if (key(list.get(i).ip).endsWith(SERVER_IP)) {
                    position = i;
                    break;
                }
            }
            if (position < 0) {
                // The server is appended at the end, like the imported servers, so its position is
                // the last index.
                list.add(new ServerData(SERVER_NAME, SERVER_IP, ServerData.Type.OTHER), false);
                position = list.size() - 1;
            }

            // Move it to the top of the list, one swap at a time.
            for (int i = position; i > 0; i--) {
                // Swapping downward keeps the order of the entries above it. An entry at index 3
                // is swapped (3,2), (2,1), (1,0), which puts it first and shifts the other three
                // down by one.
                list.swap(i, i - 1);
            }
            // This single save covers the imported servers, the added entry and the new order.
            list.save();

            // The count is reported only after the save has succeeded.
            if (imported > 0) {
                System.out.println("[Kovera Client] Brought over " + imported + " servers from the Minecraft launcher.");
            }
        } catch (Throwable problem) {
            System.err.println("[Kovera Client] Could not set up the server list: " + problem);
        }
    }

    /**
     * Copies the servers from the vanilla launcher's servers.dat once,
     * skipping hidden ones and addresses already in the list. A marker file
     * stops it from running again; deleting that file makes it copy again.
     * The launcher's own file is never written to.
     */
    private static int importOldServers(Minecraft minecraft, ServerList list) {
        // The marker sits under this game folder, so each game folder imports on its own.
        Path marker = minecraft.gameDirectory.toPath().resolve("config/koveraclient/servers-imported.txt");
        if (Files.exists(marker)) {
            return 0; // once and done
        }
        // When no other servers.dat exists, this returns without writing the marker, so the import
        // is tried again in later sessions.
        Path oldFile = findLauncherServers(minecraft);
        if (oldFile == null) {
            return 0;
        }

        int added = 0;
        try {
            // A null result copies nothing but still reaches the marker write below, so it counts
            // as done.
            CompoundTag oldNbt = NbtIo.read(oldFile);
            if (oldNbt != null) {
                // The set is seeded with the addresses already in the list. Because add() returns
                // false for a repeat, it also drops duplicates within the launcher file itself.
                Set<String> already = new HashSet<>();
                for (int i = 0; i < list.size(); i++) {
                    already.add(key(list.get(i).ip));
                }

                // With no servers tag this is an empty list, so the loop copies nothing.
                for (CompoundTag entry : oldNbt.getListOrEmpty("servers").compoundStream().toList()) {
                    if (entry.getBooleanOr("hidden", false)) {
                        continue;
                    }
                    ServerData server = ServerData.read(entry);
                    String host = key(server.ip);
                    if (host.isEmpty() || !already.add(host)) {
                        continue; // no address, or already in the list
                    }
                    list.add(server, false);
                    added++;
                }
            }

            // Only now is it safe to write the marker — if an earlier step
            // failed, the copy is tried again next time.
            Files.createDirectories(marker.getParent());
            Files.writeString(marker,
                    "Servers were copied from the Minecraft launcher once. Delete this file to copy them again.\n",
                    StandardCharsets.UTF_8);
        } catch (Throwable problem) {
            System.err.println("[Kovera Client] Could not read the Minecraft launcher's server list: " + problem);
        }
        // This counts servers added to the list even if writing the marker then failed. The caller
        // saves them either way.
        return added;
    }

    /** The launcher's servers.dat, or null if none is found outside this game folder. */
    private static Path findLauncherServers(Minecraft minecraft) {
        String userHome = System.getProperty("user.home", "");
        String appData = System.getenv("APPDATA"); // Windows: C:\Users\x\AppData\Roaming
        // Candidates are checked in this order and the first existing file wins. The APPDATA entry
        // is null when that variable is unset, and the loop skips it.
        Path[] candidates = {
                appData != null ? Path.of(appData, ".minecraft") : null,
                Path.of(userHome, "Library", "Application Support", "minecraft"), // macOS
                Path.of(userHome, ".minecraft"),                                   // Linux + old launchers
        };
        // Both sides are made absolute and normalised, so this game folder is recognised even
        // under a different relative spelling and is never imported from itself.
        Path ourFolder = minecraft.gameDirectory.toPath().toAbsolutePath().normalize();

        for (Path folder : candidates) {
            if (folder == null) {
                continue;
            }
            Path serversFile = folder.resolve("servers.dat");
            if (Files.isRegularFile(serversFile) && !folder.toAbsolutePath().normalize().equals(ourFolder)) {
                return serversFile;
            }
        }
        return null;
    }

    /** Same host, different spelling? "Play.Server.Example:25565" = "play.server.example". */
    private static String key(String ip) {
        // Null becomes an empty string, which the import treats as having no address.
        if (ip == null) {
            return "";
        }
        // Example: " Host.Example:25565 " trims and lowercases to "host.example:25565", and the
        // anchored regex then drops the port, giving "host.example". A port such as :25566 is
        // kept.
        return ip.trim().toLowerCase(Locale.ROOT)
                .replaceAll(":25565$", "")
                .replaceAll("\\.$", "");
    }
}
