/* Stand-in for Minecraft's TitleScreen: the main menu's buttons. */
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Title Screen"));
    }

    @Override
    protected void init() {
        int y = height / 4 + 48;
        addRenderableWidget(Button.builder(Component.translatable("menu.singleplayer"),
                b -> minecraft.gui.setScreen(new CreateWorldScreen(minecraft, this))).bounds(width / 2 - 100, y, 200, 20).build());
        // The server list and Realms are not part of the stand-in.
        addRenderableWidget(Button.builder(Component.translatable("menu.multiplayer"), b -> {})
                .bounds(width / 2 - 100, y + 24, 200, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.online"), b -> {})
                .bounds(width / 2 - 100, y + 48, 200, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.quit"), b -> minecraft.stop())
                .bounds(width / 2 - 100, y + 84, 200, 20).build());
    }

    @Override
    public boolean keyPressed(net.minecraft.client.input.KeyEvent event) {
        return false; // Escape does not close the title screen
    }
}
