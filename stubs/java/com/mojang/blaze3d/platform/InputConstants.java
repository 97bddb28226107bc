/* Stand-in for Minecraft's InputConstants: key codes and the interned keyboard/mouse keys. */
package com.mojang.blaze3d.platform;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InputConstants {
    public static final int KEY_SPACE = 32, KEY_A = 65, KEY_D = 68, KEY_S = 83, KEY_W = 87, KEY_ESCAPE = 256, KEY_RSHIFT = 344;
    public static final int MOUSE_BUTTON_LEFT = 0, MOUSE_BUTTON_RIGHT = 1;

    private InputConstants() {}

    public enum Type {
        KEYBOARD, MOUSE;

        private final Map<Integer, Key> keys = new ConcurrentHashMap<>();

        /** One Key object per type and code, so keys compare by identity. */
        public Key getOrCreate(int code) {
            return keys.computeIfAbsent(code, c -> new Key(this, c));
        }
    }

    public static final Key UNKNOWN = Type.KEYBOARD.getOrCreate(-1);

    /** A key as options.txt and typed input name it: a keyboard code, or "mouse.N" for a mouse button. */
    public static Key fromText(String text) {
        return text.startsWith("mouse.") ? Type.MOUSE.getOrCreate(Integer.parseInt(text.substring(6)))
                : Type.KEYBOARD.getOrCreate(Integer.parseInt(text));
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public Type getType() {
            return type;
        }

        @Override
        public String toString() {
            return (type == Type.MOUSE ? "mouse." : "key.") + value;
        }
    }
}
