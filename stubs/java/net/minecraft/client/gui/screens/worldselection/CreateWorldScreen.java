/* Stand-in for Minecraft's CreateWorldScreen: "Create New World" enters a new singleplayer world. */
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    private final Screen parent;

    public CreateWorldScreen(Minecraft minecraft, Screen parent) {
        super(Component.literal("Create New World"));
        this.parent = parent;
    }

    /** Opens the screen for a test world; onClose runs if it is left without creating one. */
    public static void testWorld(Minecraft minecraft, Runnable onClose) {
        minecraft.gui.setScreen(new CreateWorldScreen(minecraft, minecraft.gui.screen()));
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Create New World"), b -> onCreate())
                .bounds(width / 2 - 155, height - 28, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> onClose())
                .bounds(width / 2 + 5, height - 28, 150, 20).build());
    }

    private void onCreate() {
        System.out.println("Creating a new world");
        minecraft.joinWorld(true);
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }
}
