/*
 * Restyles the overworld sky, fog, cloud and sunset colours according to the configured sky mode,
 * and in storm mode simulates lightning. tick runs once per client tick and owns the shared flash,
 * flashTicks and thunderIn state. transform rewrites each environment colour value and reads flash
 * through purple, so a bolt started in tick brightens every tinted channel until its countdown
 * ends. Both consult active and mode on every call, so a config change applies at once.
 */
package net.rennetra.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.attribute.EnvironmentAttribute;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.joml.Vector4f;
import org.joml.Vector4fc;

/**
 * Overworld sky styling driven by a {@link KoveraConfig#sky} mode:
 * <ul>
 *   <li>{@code storm} — a deep tint of sky, fog and clouds plus random lightning flashes and
 *       delayed thunder.</li>
 *   <li>any other mode except {@code off} — a lighter tint of sky, fog and clouds, no lightning.</li>
 *   <li>{@code off} — does nothing.</li>
 * </ul>
 */
public final class KoveraSky {
    private KoveraSky() {}

    private static final Random RNG = new Random();

    private static float flash;          // 0..1, drives this tint's extra lightning-bolt brightness
    /**
     * Ticks left in the current bolt. Zero means no bolt, and only then does tick roll for a new
     * one.
     */
    private static int flashTicks;
    private static int thunderIn = -1;   // ticks until delayed thunder

    /** Current sky-styling mode; never null. */
    public static String mode() {
        String m = KoveraConfig.get().sky;
        // A missing setting defaults to storm, so the full effect with lightning is on unless
        // another mode is chosen.
        return m == null ? "storm" : m;
    }

    /**
     * True when the hooks apply a tint at all: any mode except {@code off}, and only while a level
     * is loaded and it is the overworld.
     */
    public static boolean active() {
        if ("off".equals(mode())) return false;
        Minecraft mc = Minecraft.getInstance();
        return mc.level != null && mc.level.dimension() == Level.OVERWORLD;
    }

    /** Call once per client tick. */
    public static void tick(Minecraft mc) {
        // Only `storm` runs the flash/thunder below; otherwise, or while paused, that state is reset.
        if (!active() || !"storm".equals(mode()) || mc.isPaused()) {
            // Clearing here also cancels pending thunder, so a rumble queued before pausing or
            // leaving the overworld never plays later.
            flash = 0;
            flashTicks = 0;
            thunderIn = -1;
            return;
        }

        if (flashTicks > 0) {
            // Soft strobe: a bright pop with a dimmer echo, mostly over quickly.
            flashTicks--;
            // Each remaining tick picks 0.35 with 35% chance, or else a value from 0.75 to 1.0.
            // The tick that reaches zero sets flash to 0, so a bolt with flashTicks 4 flickers for
            // three ticks after its start and then goes dark.
            flash = flashTicks == 0 ? 0f : RNG.nextFloat() < 0.35f ? 0.35f : 0.75f + RNG.nextFloat() * 0.25f;
        } else if (RNG.nextInt(180) == 0) {              // ~ every 9 seconds
            // Bolts last 4 to 9 ticks. About 70% of them schedule thunder 10 to 59 ticks later,
            // replacing any thunder still pending.
            flashTicks = 4 + RNG.nextInt(6);
            flash = 1f;
            mc.level.setSkyFlashTime(2);                  // and one brief white vanilla flash
            if (RNG.nextFloat() < 0.7f) thunderIn = 10 + RNG.nextInt(50);
        }

        // A thunderIn of -1 means none is queued. It counts down only while positive, and the
        // sound plays on the tick it reaches 0.
        if (thunderIn > 0 && --thunderIn == 0) {
            mc.getSoundManager().play(SimpleSoundInstance.forUI(
                    SoundEvents.LIGHTNING_BOLT_THUNDER, 0.75f + RNG.nextFloat() * 0.25f, 0.25f));
            thunderIn = -1;
        }
    }

    // ---- Sky / fog / cloud tinting -------------------------------------------------------
    //
    // ONE operation for every channel: read the layer's own colour, take its perceived brightness
    // (luminance), scale it, then move the colour a given FRACTION toward a fixed target hue carrying
    // that brightness. While a lightning flash is active a cool white is added on top.

    private static float lum(float r, float g, float b) {
        // The weights sum to 1, so white has luminance 1, and inputs in 0..1 give a result in
        // 0..1.
        return 0.3f * r + 0.59f * g + 0.11f * b;
    }

    // Blends (r, g, b) toward the target hue at the source's luminance times `bright`, by `amt`;
    // adds the lightning flash and clamps each channel to 1.
    private static Vector3f purple(float r, float g, float b,
                                   float tr, float tg, float tb, float bright, float amt) {
        // k rescales the target so its luminance equals the source's luminance times bright. For
        // example, storm sky (0.5, 0.6, 0.9) has luminance 0.603, times 0.62 gives 0.374; the
        // target (0.42, 0.22, 0.85) has luminance 0.349, so k is 1.07, and a 0.9 blend yields
        // about (0.455, 0.272, 0.909).
        float l = lum(r, g, b) * bright;
        float tl = lum(tr, tg, tb);
        float k = l / tl;
        Vector3f out = new Vector3f(
                r + (tr * k - r) * amt,
                g + (tg * k - g) * amt,
                b + (tb * k - b) * amt);
        // A bolt: everything brightens toward a faintly-cool white.
        if (flash > 0f) {
            // At full flash this adds (0.56, 0.315, 0.7), which can push channels past 1; the
            // clamp below caps them.
            out.add(0.8f * flash * 0.7f, 0.45f * flash * 0.7f, 1f * flash * 0.7f);
        }
        return new Vector3f(Math.min(1f, out.x), Math.min(1f, out.y), Math.min(1f, out.z));
    }

    /**
     * Each branch returns the same vector kind it matched, which is why the unchecked casts hold.
     * The sunrise band skips purple and the flash entirely: (1, 0.5, 0.2) becomes (1, 0.225,
     * 0.62), with alpha kept.
     */
    public static <V> V transform(EnvironmentAttribute<V> attribute, V value) {
        // Null values and an inactive state pass through untouched, so the hook has no effect
        // outside the overworld or in off mode.
        if (value == null || !active()) return value;

        boolean storm = "storm".equals(mode());
        float bright = storm ? 0.62f : 1f;          // storm: same hue, less light

        if (attribute == EnvironmentAttributes.SKY_COLOR && value instanceof Vector3fc sky) {
            // Storm pushes harder (0.9) AND darker; other modes blend less (0.8).
            return (V) (storm
                    ? purple(sky.x(), sky.y(), sky.z(), 0.42f, 0.22f, 0.85f, bright, 0.9f)
                    : purple(sky.x(), sky.y(), sky.z(), 0.58f, 0.40f, 1.00f, bright, 0.8f));
        } else if (attribute == EnvironmentAttributes.FOG_COLOR && value instanceof Vector3fc fog) {
            return (V) (storm
                    ? purple(fog.x(), fog.y(), fog.z(), 0.45f, 0.28f, 0.80f, bright, 0.85f)
                    : purple(fog.x(), fog.y(), fog.z(), 0.70f, 0.55f, 1.00f, bright, 0.7f));
        } else if (attribute == EnvironmentAttributes.CLOUD_COLOR && value instanceof Vector4fc cloud) {
            // Clouds share one target hue in every mode; storm darkens and blends them harder.
            // Alpha is kept as is.
            Vector3f c = purple(cloud.x(), cloud.y(), cloud.z(),
                    0.62f, 0.50f, 0.85f,
                    storm ? 0.7f : 1.0f,
                    storm ? 0.75f : 0.50f);
            return (V) new Vector4f(c.x, c.y, c.z, cloud.w());
        } else if (attribute == EnvironmentAttributes.SUNRISE_SUNSET_COLOR && value instanceof Vector4fc ss) {
            // Shift the dusk band toward purple: less green, more blue.
            return (V) new Vector4f(
                    Math.min(1f, ss.x() * 0.9f + 0.1f), ss.y() * 0.45f,
                    Math.min(1f, ss.z() * 0.6f + 0.5f), ss.w());
        }
        // Any other attribute, or a value of an unexpected type, is returned as given.
        return value;
    }

}
