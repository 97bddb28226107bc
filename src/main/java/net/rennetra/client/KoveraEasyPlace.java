/*
 * Reaches Litematica's boolean options by reflection. option() loads the Generic config class and
 * reads a static field by name, get and set call getBooleanValue and setBooleanValue on it, and
 * save() calls saveToFile on Configs. Any failure in get, set or save goes through fail(), which
 * sets broken so available() reports false for the rest of the session. A missing option counts as
 * false or a no-op, not as a failure.
 */
package net.rennetra.client;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Kovera side of Easy Place — the in-game switch for Litematica's mode.
 *
 * Talks to Litematica's config options directly, through reflection, and
 * catches Throwable everywhere. If Litematica isn't installed, or its config
 * class or option fields change, the switch just becomes unavailable
 * instead of taking Kovera Client down. After the first failed read, write
 * or save, the feature turns itself off for the session ({@link #broken}).
 */
public final class KoveraEasyPlace {

    private KoveraEasyPlace() {}

    /**
     * Uses the binary name with $, which Class.forName needs for a nested class.
     */
    private static final String GENERIC = "fi.dy.masa.litematica.config.Configs$Generic";
    private static final String CONFIGS = "fi.dy.masa.litematica.config.Configs";

    /**
     * Whether the Easy Place switch can be offered: Litematica is loaded, its
     * Easy Place option can be reached, and nothing has failed yet.
     */
    public static boolean available() {
        // broken is checked first, so once the switch is disabled no further lookup happens here.
        return !broken
                && FabricLoader.getInstance().isModLoaded("litematica")
                && option("EASY_PLACE_MODE") != null;
    }

    /** Is Easy Place currently on? */
    public static boolean on() {
        // Returns false both when the mode is off and when the option can't be read.
        return get("EASY_PLACE_MODE");
    }

    /** Flip Easy Place and save the config. */
    public static void toggle() {
        // Reads Litematica's current value first, so the new value is its opposite.
        boolean now = !on();
        set("EASY_PLACE_MODE", now);
        // Turning it on also switches on Easy Place's vanilla-reach option.
        if (now) {
            set("EASY_PLACE_VANILLA_REACH", true);
        }
        // Runs even if a set failed; a failure here also disables the switch.
        save();
    }

    /** Key version of {@link #toggle}: flips Easy Place and shows the result, or says Litematica is needed. */
    public static void toggleWithMessage() {
        Minecraft minecraft = Minecraft.getInstance();
        // Checked before toggling, so the player sees a message instead of a silent no-op.
        if (!available()) {
            // With no player in a world, no overlay message is shown.
            if (minecraft.player != null) {
                minecraft.player.sendOverlayMessage(Component.literal("§cEasy Place needs Litematica (Kovera Menu > Mods > Kovera Mods)"));
            }
            return;
        }
        toggle();
        if (minecraft.player != null) {
            // Reads the option again after toggling, so the message shows what Litematica now
            // holds.
            minecraft.player.sendOverlayMessage(Component.literal("§dEasy Place: " + (on() ? "§aON" : "§cOFF")));
        }
    }

    /** Set true after the first failed reflection call (read, write or save). */
    private static boolean broken;

    /**
     * Why Easy Place is or isn't available, as one short line: "ok", a plain
     * reason, or the error from looking up Litematica's option.
     */
    public static String status() {
        // Checks in order: not installed, already disabled, then a direct field lookup whose
        // exception text becomes the reason.
        if (!FabricLoader.getInstance().isModLoaded("litematica")) {
            return "Litematica isn't installed";
        }
        if (broken) {
            return "Litematica's config changed";
        }
        try {
            Class.forName(GENERIC, true, KoveraEasyPlace.class.getClassLoader())
                    .getField("EASY_PLACE_MODE").get(null);
            return "ok";
        } catch (Throwable e) {
            return e.toString();
        }
    }

    /** One of Litematica's config options, fetched by name. */
    private static Object option(String name) {
        // Nothing is cached, so every get and set repeats the class and field lookup.
        try {
            return Class.forName(GENERIC, true, KoveraEasyPlace.class.getClassLoader())
                    .getField(name).get(null);
        } catch (Throwable first) { // retry through the thread's context class loader
            try {
                // The fallback is tried only when a litematica mod container is present.
                ClassLoader loader = FabricLoader.getInstance().getModContainer("litematica").isPresent()
                        ? Thread.currentThread().getContextClassLoader() : null;
                return loader == null ? null : Class.forName(GENERIC, true, loader).getField(name).get(null);
            } catch (Throwable again) {
                // Lookup failures return null without calling fail(), so a missing option alone
                // never sets broken.
                return null;
            }
        }
    }

    private static boolean get(String name) {
        Object option = option(name);
        if (option == null) {
            return false;
        }
        try {
            // A result that isn't a Boolean throws on the cast and counts as a failure.
            return (Boolean) option.getClass().getMethod("getBooleanValue").invoke(option);
        } catch (Throwable problem) {
            fail(problem);
            return false;
        }
    }

    private static void set(String name, boolean value) {
        Object option = option(name);
        if (option == null) {
            return;
        }
        try {
            // The method is looked up with a primitive boolean parameter type.
            option.getClass().getMethod("setBooleanValue", boolean.class).invoke(option, value);
        } catch (Throwable problem) {
            fail(problem);
        }
    }

    /** Tell Litematica to write its config to disk. */
    private static void save() {
        try {
            Class.forName(CONFIGS).getMethod("saveToFile").invoke(null);
        } catch (Throwable problem) {
            fail(problem);
        }
    }

    /**
     * broken is never reset anywhere in this class.
     */
    private static void fail(Throwable problem) {
        broken = true; // the switch stays off for the rest of the session
        System.err.println("[Kovera Client] Easy Place: Litematica's config changed, switch disabled: " + problem);
    }
}
