/* Stand-in for Minecraft's MobEffect: a status effect with a display name. */
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public record MobEffect(String name) {
    public Component getDisplayName() { return Component.literal(name); }
}
