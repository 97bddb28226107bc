/* Stand-in for Minecraft's NarrationElementOutput: collects what the narrator would say. */
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(Component text);
}
