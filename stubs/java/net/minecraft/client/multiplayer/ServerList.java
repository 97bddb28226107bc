/* Stand-in for Minecraft's ServerList: the saved servers in gameDir/servers.dat, shown and hidden ones. */
package net.minecraft.client.multiplayer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;

public class ServerList {
    private final Path file;
    private final List<ServerData> servers = new ArrayList<>();
    private final List<ServerData> hidden = new ArrayList<>();

    public ServerList(Minecraft minecraft) {
        this.file = minecraft.gameDirectory.toPath().resolve("servers.dat");
    }

    /** Reads servers.dat; a missing or broken file gives an empty list. */
    public void load() {
        servers.clear();
        hidden.clear();
        try {
            CompoundTag root = NbtIo.read(file);
            if (root == null) {
                return;
            }
            root.getListOrEmpty("servers").compoundStream().forEach(entry ->
                    (entry.getBooleanOr("hidden", false) ? hidden : servers).add(ServerData.read(entry)));
        } catch (IOException problem) {
            System.err.println("Couldn't load server list: " + problem);
        }
    }

    /** Writes the shown servers, then the hidden ones marked hidden:1b. */
    public void save() {
        ListTag list = new ListTag();
        for (ServerData server : servers) {
            list.add(server.write());
        }
        for (ServerData server : hidden) {
            CompoundTag tag = server.write();
            tag.putBoolean("hidden", true);
            list.add(tag);
        }
        CompoundTag root = new CompoundTag();
        root.put("servers", list);
        try {
            // Writes servers.dat in place, whereas the game writes a temporary file and then swaps
            // it in, keeping the previous file as servers.dat_old.
            NbtIo.write(root, file);
        } catch (IOException problem) {
            System.err.println("Couldn't save server list: " + problem);
        }
    }

    public int size() {
        return servers.size();
    }

    public ServerData get(int index) {
        return servers.get(index);
    }

    public void add(ServerData server, boolean hide) {
        (hide ? hidden : servers).add(server);
    }

    public void swap(int a, int b) {
        Collections.swap(servers, a, b);
    }
}
