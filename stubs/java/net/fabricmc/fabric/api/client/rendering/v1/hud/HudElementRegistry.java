/* Stand-in for Fabric API's HudElementRegistry: the HUD layers, drawn in order after the game's own. */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> LAYERS = new LinkedHashMap<>();

    private HudElementRegistry() {}

    public static void addLast(Identifier id, HudElement element) {
        LAYERS.put(id, element);
    }

    public static Iterable<HudElement> layers() { return LAYERS.values(); }
}
