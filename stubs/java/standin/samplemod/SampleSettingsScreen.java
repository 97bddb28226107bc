/* The sample mod's settings screen: a Done button back to the screen it was opened from. */
package standin.samplemod;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SampleSettingsScreen extends Screen {
    private final Screen parent;

    public SampleSettingsScreen(Screen parent) {
        super(Component.literal("Sample Mod Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(width / 2 - 100, height - 28, 200, 20).build());
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }
}
