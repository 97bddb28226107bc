/* Stand-in for Minecraft's KeyEvent: a key code with its modifiers. */
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) implements InputWithModifiers {}
