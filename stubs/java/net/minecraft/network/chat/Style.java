/* Stand-in for Minecraft's Style: the font and boldness of a text. */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(FontDescription font, boolean bold) {
    public static final Style EMPTY = new Style(FontDescription.DEFAULT, false);

    public FontDescription getFont() { return font; }
    public Style withFont(FontDescription font) { return new Style(font, bold); }

    public Style applyFormat(ChatFormatting format) {
        return format == ChatFormatting.BOLD ? new Style(font, true) : this;
    }
}
