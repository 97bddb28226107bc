/*
 * Stand-in for Minecraft's Font: measures plainly, 6 pixels a character, formatting codes
 * (a section sign and the character after it) taking no room.
 */
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return strip(text).length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** The text without its formatting codes. */
    public static String strip(String text) {
        return text == null ? "" : text.replaceAll("\u00a7.", "");
    }
}
