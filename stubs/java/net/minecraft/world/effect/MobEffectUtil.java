/* Stand-in for Minecraft's MobEffectUtil: an effect's time left as m:ss, or the endless sign. */
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public final class MobEffectUtil {
    private MobEffectUtil() {}

    public static Component formatDuration(MobEffectInstance effect, float scale, float tickRate) {
        if (effect.isInfiniteDuration()) return Component.literal("\u221e");
        int seconds = (int) (Math.floor(effect.getDuration() * scale) / tickRate);
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return Component.literal(h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s));
    }
}
