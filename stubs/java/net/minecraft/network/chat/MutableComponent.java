/* Stand-in for Minecraft's MutableComponent: a text whose style can be changed. */
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private Style style;

    MutableComponent(String text, Style style) {
        this.text = text;
        this.style = style;
    }

    @Override public String getString() { return text; }
    @Override public Style getStyle() { return style; }
    @Override public MutableComponent copy() { return new MutableComponent(text, style); }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        // In this stub only BOLD changes the style; the game also applies colours and other
        // formats.
        style = style.applyFormat(format);
        return this;
    }

    @Override
    public String toString() { return text; }
}
