/* Stand-in for Fabric API's KeyMappingHelper: mod key mappings that Options adds to the game's keys. */
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private static final List<KeyMapping> MOD_KEYS = new ArrayList<>();

    private KeyMappingHelper() {}

    /** Adds a mod's mapping; one registered earlier under the same name is replaced. */
    public static synchronized KeyMapping registerKeyMapping(KeyMapping mapping) {
        MOD_KEYS.removeIf(m -> m.getName().equals(mapping.getName()));
        MOD_KEYS.add(mapping);
        return mapping;
    }

    public static InputConstants.Key getBoundKeyOf(KeyMapping mapping) {
        return mapping.getKey();
    }

    /** The registered mappings, in order; Options appends them to its keys. */
    public static synchronized List<KeyMapping> registered() {
        return List.copyOf(MOD_KEYS);
    }
}
