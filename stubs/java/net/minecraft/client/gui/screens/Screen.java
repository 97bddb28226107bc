/*
 * Stand-in for Minecraft's Screen: holds its widgets and renderables, is laid out by init() at the
 * window's GUI-scaled size, and routes mouse and key events to its widgets.
 */
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    /** The widget that took the last press, which gets the drag and the release. */
    private GuiEventListener pressed;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    /** Called when the screen is shown. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {}

    protected void rebuildWidgets() {
        children.clear();
        renderables.clear();
        pressed = null;
        init();
    }

    public List<? extends GuiEventListener> children() { return children; }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        children.add(widget);
        renderables.add(widget);
        return widget;
    }

    protected <T extends Renderable> T addRenderableOnly(T renderable) {
        renderables.add(renderable);
        return renderable;
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        for (Renderable r : List.copyOf(renderables)) r.extractRenderState(g, mouseX, mouseY, delta);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.mouseClicked(event, doubleClick)) {
                // The child that took the click is not given focus, as the game gives it, so no
                // widget here ever holds keyboard focus.
                pressed = child;
                return true;
            }
        }
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        return pressed != null && pressed.mouseDragged(event, dx, dy);
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        GuiEventListener target = pressed;
        pressed = null;
        return target != null && target.mouseReleased(event);
    }

    public boolean keyPressed(KeyEvent event) {
        // Keys never reach the widgets and Tab moves nothing; the game passes keys to the focused
        // child and closes on Escape only when shouldCloseOnEsc allows.
        if (event.key() == InputConstants.KEY_ESCAPE) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean isPauseScreen() { return true; }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }
}
