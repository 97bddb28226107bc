/*
 * Registers the two Kovera key mappings under one controls category, plus the HUD layer, the sky
 * and combat tick handlers, networking, and a tick handler that drives the keys. On its first tick
 * that handler logs the Easy Place status and moves a menu binding still on OLD_WRONG_DEFAULT.
 * After that it only drains queued key presses each tick. isMenuKey lets other code compare a raw
 * key code with the current menu binding.
 */
package net.rennetra.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/**
 * Entry point. Registers the Kovera keys, the HUD and the client tick
 * handlers. The keys are read once per tick.
 */
public final class KoveraClientInit implements ClientModInitializer {

    /**
     * An old default of the Kovera Menu key. A binding still on this value
     * is moved to 344 (Right Shift) on the first tick.
     */
    private static final int OLD_WRONG_DEFAULT = 229;

    /**
     * This is null until onInitializeClient runs, which isMenuKey guards against.
     */
    public static KeyMapping menuKey;
    /** Toggles Litematica's Easy Place (unbound by default, see KoveraEasyPlace). */
    public static KeyMapping easyPlaceKey;

    @Override
    public void onInitializeClient() {
        // Copies a launcher's keybinds and settings in before the game reads options.txt.
        SettingsImport.run(FabricLoader.getInstance().getGameDir().toFile());
        // A "category" makes the key show up under its own heading on the
        // controls screen instead of being mixed in with everything else.
        KeyMapping.Category category = KeyMapping.Category.register(
                Identifier.fromNamespaceAndPath("koveraclient", "main"));
        menuKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.koveraclient.menu", InputConstants.Type.KEYBOARD, InputConstants.KEY_RSHIFT, category));
        // Bound to InputConstants.UNKNOWN, so it does nothing until the player assigns a key.
        easyPlaceKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.koveraclient.easyplace", InputConstants.Type.KEYBOARD, InputConstants.UNKNOWN.getValue(), category));

        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("koveraclient", "hud"),
                (extractor, ticks) -> KoveraHud.render(extractor));

        // These are registered before the key handler below, so sky and combat updates run first
        // in each tick.
        ClientTickEvents.END_CLIENT_TICK.register(KoveraSky::tick);
        ClientTickEvents.END_CLIENT_TICK.register(KoveraCombat::tick);

        KoveraNet.init();

        ClientTickEvents.END_CLIENT_TICK.register(minecraft -> {
            // keyChecked limits the log line and the migration to the first tick.
            if (!keyChecked) {
                keyChecked = true;
                System.out.println("[Kovera Client] Easy Place: " + KoveraEasyPlace.status());
                // Move a menu key still on the old default to 344, and save
                // it into options.txt so the fix sticks.
                if (KeyMappingHelper.getBoundKeyOf(menuKey).getValue() == OLD_WRONG_DEFAULT) {
                    menuKey.setKey(InputConstants.Type.KEYBOARD.getOrCreate(InputConstants.KEY_RSHIFT));
                    KeyMapping.resetMapping(); // rebuild the key lookup table
                    minecraft.options.save();
                    System.out.println("[Kovera Client] Fixed the Kovera Menu key: now Right Shift.");
                }
            }

            // The loop runs until consumeClick returns false, so every press queued this tick is
            // used up. Presses made while a screen is open are dropped, not kept for later.
            while (menuKey.consumeClick()) {
                if (minecraft.gui.screen() == null) { // don't open on top of another menu
                    minecraft.gui.setScreen(new KoveraMenuScreen(null));
                }
            }
            while (easyPlaceKey.consumeClick()) {
                if (minecraft.gui.screen() == null) { // no screen open, so typing in chat doesn't toggle it
                    KoveraEasyPlace.toggleWithMessage();
                }
            }
        });
    }

    /**
     * The flag is static and never reset, so the migration check runs once per game launch.
     */
    private static boolean keyChecked;

    /** Is this key code the one bound to the Kovera Menu? */
    public static boolean isMenuKey(int keyCode) {
        // The binding is read on every call, so a rebind takes effect immediately.
        return menuKey != null && KeyMappingHelper.getBoundKeyOf(menuKey).getValue() == keyCode;
    }
}
