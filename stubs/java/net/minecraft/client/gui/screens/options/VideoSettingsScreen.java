/* Stand-in for Minecraft's VideoSettingsScreen: here only its title and the way back. */
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VideoSettingsScreen extends Screen {
    private final Screen parent;

    public VideoSettingsScreen(Screen parent, Minecraft minecraft, Options options) {
        super(Component.literal("Video Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(width / 2 - 100, height - 27, 200, 20).build());
    }

    @Override
    public void onClose() {
        // Leaving saves nothing, where the game saves the options as this screen closes.
        minecraft.gui.setScreen(parent);
    }
}
