/* Stand-in for Minecraft's ServerData: one entry of the server list. */
package net.minecraft.client.multiplayer;

import net.minecraft.nbt.CompoundTag;

public class ServerData {
    public String name;
    public String ip;

    /**
     * The type argument is ignored here, unlike the game's ServerData, which keeps it.
     */
    public ServerData(String name, String ip, Type type) {
        this.name = name;
        this.ip = ip;
    }

    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        tag.putString("name", name);
        tag.putString("ip", ip);
        return tag;
    }

    public static ServerData read(CompoundTag tag) {
        return new ServerData(tag.getStringOr("name", ""), tag.getStringOr("ip", ""), Type.OTHER);
    }

    public enum Type {
        LAN, REALM, OTHER
    }
}
