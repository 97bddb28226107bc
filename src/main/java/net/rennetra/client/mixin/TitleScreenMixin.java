/*
 * After the title screen's init, ensures the server is listed and splits the Multiplayer and
 * Realms buttons in half to make room for a join button and a Kovera Mods button, then adds a
 * Kovera Menu button. It next reads the kovera.selftest system property and, at most once per run
 * thanks to the static kovera$selfTested flag, performs one scripted action: creating a test
 * world, joining an address, opening the HUD editor, checking a class loads, opening settings
 * pages, opening the Kovera Menu or installing a named catalog mod. Each branch returns, so only
 * the first match acts.
 */
package net.rennetra.client.mixin;

import net.rennetra.client.KoveraClient;
import net.rennetra.client.KoveraHudEditorScreen;
import net.rennetra.client.KoveraMenuScreen;
import net.rennetra.client.KoveraModsScreen;
import net.rennetra.client.ModCatalog;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the Kovera buttons on the title screen and runs the selftest hooks.
 */
@Mixin(TitleScreen.class)
public abstract class TitleScreenMixin extends Screen {

    /**
     * Static so the flag outlives each TitleScreen instance; init runs again whenever the screen
     * is rebuilt, and without it the test would fire every time.
     */
    private static boolean kovera$selfTested; // one-shot under the selftest system property

    /**
     * Needed only so the class compiles as a Screen subclass, which gives the injected code access
     * to children and addRenderableWidget.
     */
    protected TitleScreenMixin(net.minecraft.network.chat.Component title) { super(title); }

    @Inject(method = "init", at = @At("TAIL"))
    private void kovera$init(CallbackInfo ci) {
        KoveraClient.ensureServerListed(Minecraft.getInstance());
        // The Realms widget is the one labeled menu.online. Capture it BEFORE we rename it so the
        // Kovera Mods button lands in its left half.
        String realmsLabel = net.minecraft.network.chat.Component.translatable("menu.online").getString();
        net.minecraft.client.gui.components.Button realms = null;
        // Labels are compared as translated strings, so the match works in any language; if
        // nothing matches, realms stays null and the fallback placement below is used.
        for (var child : this.children()) {
            if (child instanceof net.minecraft.client.gui.components.Button b
                    && b.getMessage().getString().equals(realmsLabel)) { realms = b; break; }
        }
        // "Play RenneTra": an inline button to the RIGHT of Multiplayer, taking half of it.
        String mpLabel = net.minecraft.network.chat.Component.translatable("menu.multiplayer").getString();
        for (var child : this.children()) {
            if (!(child instanceof net.minecraft.client.gui.components.Button b)
                    || !b.getMessage().getString().equals(mpLabel)) continue;
            // Example: a 200-wide button at x=100 gives halfW 98 and rightX 202, so Multiplayer
            // spans 100 to 198 and the new button 202 to 300, leaving a 4-pixel gap.
            int halfW = b.getWidth() / 2 - 2;
            int rightX = b.getX() + b.getWidth() - halfW;
            b.setWidth(halfW); // Multiplayer keeps the left half
            // Clicking starts a connection with this title screen as the parent, using a fixed
            // server entry of type OTHER named RenneTra.
            this.addRenderableWidget(net.minecraft.client.gui.components.Button.builder(
                            net.minecraft.network.chat.Component.literal("§d§lPlay RenneTra"), btn ->
                                    net.minecraft.client.gui.screens.ConnectScreen.startConnecting(
                                            this, this.minecraft,
                                            net.minecraft.client.multiplayer.resolver.ServerAddress.parseString(KoveraClient.SERVER_IP),
                                            new net.minecraft.client.multiplayer.ServerData(
                                                    "RenneTra", KoveraClient.SERVER_IP,
                                                    net.minecraft.client.multiplayer.ServerData.Type.OTHER), false, null))
                    .bounds(rightX, b.getY(), halfW, b.getHeight()).build());
            // Only the first Multiplayer button found is split.
            break;
        }
        // Realms slot → "Kovera Mods".
        net.minecraft.network.chat.MutableComponent modsLabel =
                net.minecraft.network.chat.Component.literal("§dKovera Mods");
        if (realms != null) {
            // Kovera Mods takes the LEFT half at Realms' spot; Realms keeps the right.
            int halfW = realms.getWidth() / 2 - 2;
            int rx = realms.getX(), ry = realms.getY();
            int rh = realms.getHeight(), fullW = realms.getWidth();
            realms.setWidth(halfW);
            // Same arithmetic as Multiplayer: at x=100 with width 98, halfW is 47 and Realms moves
            // to 151, while Kovera Mods fills 100 to 147.
            realms.setX(rx + fullW - halfW);
            realms.setMessage(net.minecraft.network.chat.Component.literal("Realms"));
            this.addRenderableWidget(net.minecraft.client.gui.components.Button.builder(
                    modsLabel, btn -> this.minecraft.gui.setScreen(new KoveraModsScreen(this)))
                    .bounds(rx, ry, halfW, rh).build());
        } else {
            // Without a Realms button, Kovera Mods falls back to a fixed 100 by 20 button at
            // (98,4), right of the Kovera Menu button.
            this.addRenderableWidget(net.minecraft.client.gui.components.Button.builder(
                    modsLabel, btn -> this.minecraft.gui.setScreen(new KoveraModsScreen(this)))
                    .bounds(98, 4, 100, 20).build());
        }
        // "Kovera Menu": top-left.
        this.addRenderableWidget(net.minecraft.client.gui.components.Button.builder(
                net.minecraft.network.chat.Component.literal("§dKovera Menu"),
                btn -> this.minecraft.gui.setScreen(new KoveraMenuScreen(this)))
                .bounds(4, 4, 90, 20).build());
        // Self-test hook: with -Dkovera.selftest=<slug>, act like a user clicking that mod's
        // button then installing it.
        String test = System.getProperty("kovera.selftest");
        // Self-test hook: -Dkovera.selftest=world opens the test world creation screen.
        if ("world".equals(test) && !kovera$selfTested) {
            // The flag is set first so a later init during the test cannot start a second run.
            kovera$selfTested = true;
            net.minecraft.client.gui.screens.worldselection.CreateWorldScreen.testWorld(this.minecraft, () -> {});
            // After a delay, actually create the world, wait for the player and set up the view.
            Minecraft mc = this.minecraft;
            new Thread(() -> {
                try {
                    Thread.sleep(2500);
                    // Runs on the client thread through execute; onCreate is private, so it is
                    // reached by reflection, and if the current screen is not a CreateWorldScreen
                    // the invoke throws and the error is only printed.
                    mc.execute(() -> { // press Create World in the screen the test just opened
                        try {
                            Screen s = mc.gui.screen();
                            java.lang.reflect.Method m = net.minecraft.client.gui.screens.worldselection
                                    .CreateWorldScreen.class.getDeclaredMethod("onCreate");
                            m.setAccessible(true);
                            m.invoke(s);
                        } catch (Throwable t) {
                            System.out.println("[Kovera Client] selftest world create failed " + t);
                        }
                    });
                    // Wait up to 120 seconds for the world to load, then apply noon + position +
                    // spectator via commands.
                    for (int i = 0; i < 120 && mc.player == null; i++) Thread.sleep(1000);
                    Thread.sleep(3000); // let the chunks finish generating
                    // After the wait loop, mc.player may still be null if 120 seconds passed
                    // without a world, in which case no commands are sent.
                    mc.execute(() -> {
                        if (mc.player != null) {
                            mc.player.connection.sendCommand("time set noon");
                            // Stand at y=160 facing yaw 0, pitch -12.
                            mc.player.connection.sendCommand("tp @s ~ 160 ~ 0 -12");
                            mc.player.connection.sendCommand("gamemode spectator");
                        }
                    });
                    System.out.println("[Kovera Client] selftest world ready");
                } catch (Throwable ignored) { }
            }, "kovera-selftest").start();
            return;
        }
        if (test != null && test.startsWith("join:") && !kovera$selfTested) {
            kovera$selfTested = true; // "join:<address>" connects to that server from the title screen
            // substring(5) drops the join: prefix, so a value such as join:localhost:25565 yields
            // localhost:25565 for ServerAddress.parseString to split into host and port.
            String addr = test.substring(5);
            net.minecraft.client.gui.screens.ConnectScreen.startConnecting(this, this.minecraft,
                    net.minecraft.client.multiplayer.resolver.ServerAddress.parseString(addr),
                    new net.minecraft.client.multiplayer.ServerData("Test", addr,
                            net.minecraft.client.multiplayer.ServerData.Type.OTHER), false, null);
            return;
        }
        if ("hudedit".equals(test) && !kovera$selfTested) {
            kovera$selfTested = true; // opens the HUD editor
            this.minecraft.gui.setScreen(new KoveraHudEditorScreen(this));
            return;
        }
        if ("title".equals(test) && !kovera$selfTested) {
            kovera$selfTested = true;
            try {
                // Loading AbstractClientPlayer is when the cape mixin is applied to it, so an
                // error applying that mixin surfaces as the caught Throwable.
                Class.forName("net.minecraft.client.player.AbstractClientPlayer");
                System.out.println("[Kovera Client] selftest cape mixin loaded ok");
            } catch (Throwable t) { System.out.println("[Kovera Client] selftest cape mixin FAILED " + t); }
            return;
        }
        if (test != null && test.startsWith("settings:") && !kovera$selfTested) {
            kovera$selfTested = true; // opens the settings page of each listed slug
            // substring(9) drops the settings: prefix; for settings:a,b, slug a is opened and
            // reported, then b, each report naming whichever screen is current right after that
            // open call.
            for (String slug : test.substring(9).split(",")) {
                boolean ok = net.rennetra.client.ModSettings.open(slug, this);
                var s = this.minecraft.gui.screen();
                System.out.println("[Kovera Client] selftest settings " + slug + " opened=" + ok
                        + " screen=" + (s == null ? "none" : s.getClass().getName()));
            }
            return;
        }
        if (test != null && test.startsWith("menu") && !kovera$selfTested) {
            kovera$selfTested = true; // "menu" or "menu:<category>" — opens the Kovera Menu
            // For menu:2, category 2 is selected before the menu opens; plain menu keeps the
            // current category, and the text after the first colon must parse as an integer.
            if (test.contains(":")) KoveraMenuScreen.selectCategory(Integer.parseInt(test.substring(test.indexOf(':') + 1)));
            this.minecraft.gui.setScreen(new KoveraMenuScreen(this));
            return;
        }
        // Any other value is taken as a catalog mod id: the mods screen opens, and for each entry
        // with that id its tab is shown, the screen is rebuilt, and enable runs with a callback
        // that reports whether the mod is installed.
        if (test != null && !kovera$selfTested) {
            kovera$selfTested = true;
            KoveraModsScreen screen = new KoveraModsScreen(this);
            this.minecraft.gui.setScreen(screen);
            for (ModCatalog.Entry e : ModCatalog.get().mods()) {
                if (!e.id().equals(test)) continue;
                KoveraModsScreen.showTab(e.type());
                this.minecraft.gui.setScreen(screen);
                ModCatalog.get().enable(e, () -> {
                    System.out.println("[Kovera Client] selftest " + test
                            + " installed=" + ModCatalog.get().installed(e));
                    // The callback reopens the mods screen only while the instance created before
                    // the loop is still the current screen.
                    if (this.minecraft.gui.screen() == screen) this.minecraft.gui.setScreen(new KoveraModsScreen(this));
                });
            }
        }
    }
}
