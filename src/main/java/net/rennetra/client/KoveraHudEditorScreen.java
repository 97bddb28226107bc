/*
 * A full-screen editor for dragging enabled HUD modules with the left mouse button. A press
 * hit-tests modules from the topmost down and records the grabbed module and the cursor's offset
 * inside it. Each drag event turns the module's new corner back into a 0..1 fraction of the free
 * span and writes it into the shared config entry. Release clears the grab and saves. The HUD
 * renderer returns early while this screen is open, so this screen's own renderable draws the
 * modules, with outlines.
 */
package net.rennetra.client;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Edit Kovera HUD — drag every enabled module (info chips, keystrokes, extras)
 * into place. Modules are drawn at their live position; drag to move, and
 * positions are stored as screen fractions so they track on any resolution.
 * Turning a chip off lives in the Kovera Menu → HUD page. The world stays
 * visible behind a translucent wash.
 */
public class KoveraHudEditorScreen extends Screen {
    private final Screen parent;
    /**
     * The module being moved, or null when no drag is active. It is set only by a left click that
     * lands on an enabled module.
     */
    private KoveraHud.Module dragging;
    /**
     * The cursor's offset from the grabbed module's top-left corner, kept so the box does not jump
     * to the pointer on the first drag event.
     */
    private int offX, offY;

    public KoveraHudEditorScreen(Screen parent) {
        super(Component.literal("Edit Kovera HUD"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Screen background (dim the world) + instructions + outlines on top of modules.
        addRenderableOnly((g, mx, my, pt) -> {
            g.fill(0, 0, width, height, 0x40_000000);
            g.centeredText(font, "Drag the boxes to move them. Turn boxes on or off in the Kovera Menu (HUD).",
                    width / 2, height - 42, 0xFFE6D6FF);
            for (KoveraHud.Module m : KoveraHud.MODULES) {
                if (!KoveraHud.pos(m).enabled) continue;
                int x = KoveraHud.screenX(m, minecraft, width), y = KoveraHud.screenY(m, minecraft, height);
                m.draw(g, minecraft, x, y);
                // The module being dragged stays highlighted even if the pointer slips outside it
                // during a fast move.
                boolean hover = m == dragging || (mx >= x && my >= y && mx < x + m.width(minecraft) && my < y + m.height(minecraft));
                g.outline(x - 1, y - 1, m.width(minecraft) + 2, m.height(minecraft) + 2, hover ? 0xFFFFFFFF : 0xFFB98CFF);
            }
        });

        // Reset returns every module to its default fraction, disabled ones included, and saves at
        // once. On/off flags are left as they are.
        addRenderableWidget(Button.builder(Component.literal("Reset positions"), b -> {
            for (KoveraHud.Module m : KoveraHud.MODULES) {
                KoveraConfig.HudPos p = KoveraHud.pos(m);
                p.x = m.defaultX();
                p.y = m.defaultY();
            }
            KoveraConfig.get().save();
        }).bounds(width / 2 - 104, height - 28, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(width / 2 + 4, height - 28, 100, 20).build());
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean dbl) {
        if (event.button() == 0) {
            // Grab the topmost module under the cursor (iterate in reverse draw order).
            for (int i = KoveraHud.MODULES.size() - 1; i >= 0; i--) {
                // Walks backwards because the list is drawn first to last, so the last module that
                // matches is the one visibly on top.
                var m = KoveraHud.MODULES.get(i);
                if (!KoveraHud.pos(m).enabled) continue;
                int x = KoveraHud.screenX(m, minecraft, width), y = KoveraHud.screenY(m, minecraft, height);
                if (event.x() >= x && event.y() >= y && event.x() < x + m.width(minecraft) && event.y() < y + m.height(minecraft)) {
                    dragging = m;
                    // Offsets are truncated to whole pixels.
                    offX = (int) event.x() - x;
                    offY = (int) event.y() - y;
                    return true;
                }
            }
        }
        return super.mouseClicked(event, dbl);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (dragging != null) {
            // This inverts KoveraHud.screenX: fraction = (cursor - offset - margin) / span. The
            // span floors at 1 rather than 0 to avoid dividing by zero. On a 320-wide screen with
            // a 50-wide module, span is 266; a cursor at 150 with offset 15 gives (150 - 15 - 2) /
            // 266 = 0.5.
            int spanX = Math.max(1, width - dragging.width(minecraft) - KoveraHud.MARGIN * 2);
            int spanY = Math.max(1, height - dragging.height(minecraft) - KoveraHud.MARGIN * 2);
            var p = KoveraHud.pos(dragging);
            p.x = KoveraHud.clamp((event.x() - offX - KoveraHud.MARGIN) / spanX);
            p.y = KoveraHud.clamp((event.y() - offY - KoveraHud.MARGIN) / spanY);
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // The config is saved only after a real drag. Releases with nothing grabbed go to the
        // superclass, so buttons still get them.
        if (dragging != null) {
            dragging = null;
            KoveraConfig.get().save();
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the editor.
        return false;
    }

    @Override
    public void onClose() {
        // Saves again on close, so changes are written even without a release, then goes back to
        // the screen that opened the editor.
        KoveraConfig.get().save();
        minecraft.gui.setScreen(parent);
    }
}
