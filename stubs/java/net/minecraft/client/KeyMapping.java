/* Stand-in for Minecraft's KeyMapping: a named binding with a click queue and a held state. */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** Every mapping by name (a newer one with the same name replaces the old). */
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    /** Bound key -> the mappings on it; rebuilt by resetMapping. */
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new HashMap<>();

    private final String name;
    private InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int code, Category category) {
        this.name = name;
        this.key = type.getOrCreate(code);
        synchronized (ALL) {
            ALL.put(name, this);
            resetMapping();
        }
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    /** Rebinds; call resetMapping afterwards so input finds the new key. */
    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public boolean isDown() {
        return down;
    }

    /** Uses up one queued click. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public static void resetMapping() {
        synchronized (ALL) {
            MAP.clear();
            for (KeyMapping m : ALL.values()) {
                MAP.computeIfAbsent(m.key, k -> new ArrayList<>()).add(m);
            }
        }
    }

    /** A press of this key: queues one click on every mapping bound to it. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping m : bound(key)) {
            m.clickCount++;
        }
    }

    /** Holds or releases this key on every mapping bound to it. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping m : bound(key)) {
            m.down = down;
        }
    }

    private static List<KeyMapping> bound(InputConstants.Key key) {
        synchronized (ALL) {
            return key == InputConstants.UNKNOWN ? List.of() : List.copyOf(MAP.getOrDefault(key, List.of()));
        }
    }

    @Override
    public String toString() {
        return name + "=" + key;
    }

    /** A heading on the controls screen. */
    public record Category(Identifier id) {
        public static final Category MOVEMENT = register(Identifier.withDefaultNamespace("movement"));
        public static final Category GAMEPLAY = register(Identifier.withDefaultNamespace("gameplay"));

        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
