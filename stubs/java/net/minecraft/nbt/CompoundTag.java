/* Stand-in for Minecraft's CompoundTag: named NBT values; other tag types read from a file are kept as they are. */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    /** Values as NbtIo reads and writes them. */
    final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    /** Stored as a byte, 1 or 0. */
    public void putBoolean(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void put(String key, ListTag list) {
        values.put(key, list);
    }

    public String getStringOr(String key, String fallback) {
        return values.get(key) instanceof String s ? s : fallback;
    }

    /** True for any non-zero number (a byte, as written by putBoolean). */
    public boolean getBooleanOr(String key, boolean fallback) {
        return values.get(key) instanceof Number n ? n.longValue() != 0 : fallback;
    }

    /** The list under this key, or an empty one if there is none. */
    public ListTag getListOrEmpty(String key) {
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
