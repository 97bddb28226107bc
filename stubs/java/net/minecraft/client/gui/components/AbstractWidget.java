/*
 * Stand-in for Minecraft's AbstractWidget: a box with a message that draws itself, shows its tooltip
 * while under the mouse and takes a click inside it while active.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    private int x, y, width, height;
    private Component message;
    private Tooltip tooltip;
    private boolean hovered;
    public boolean active = true;
    public boolean visible = true;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public final void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        if (!visible) return;
        hovered = isMouseOver(mouseX, mouseY);
        extractContents(g, mouseX, mouseY, delta);
        if (hovered && tooltip != null) g.setTooltipForNextFrame(font(), tooltip.message(), mouseX, mouseY);
    }

    protected abstract void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta);

    protected abstract void updateWidgetNarration(NarrationElementOutput narration);

    /** Draws the message centred in the box, the way the game labels its widgets. */
    protected void extractMessage(GuiGraphicsExtractor g, Font font, int color) {
        g.centeredText(font, getMessage(), x + width / 2, y + (height - 8) / 2, color);
    }

    protected Font font() {
        return Minecraft.getInstance().font;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // No click sound is played before onClick, unlike the game, which plays the button sound
        // first.
        if (!active || !visible || event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
        onClick(event, doubleClick);
        return true;
    }

    public void onClick(MouseButtonEvent event, boolean doubleClick) {}

    /**
     * Only the mouse counts here; the game's widget also counts keyboard focus.
     */
    public boolean isHoveredOrFocused() { return hovered; }
    public int getX() { return x; }
    public int getY() { return y; }
    public void setX(int x) { this.x = x; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setWidth(int width) { this.width = width; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public Tooltip getTooltip() { return tooltip; }
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
}
