/*
 * Stand-in for Minecraft's client: starts the way the game does (game directory, mods' client
 * entrypoints, options.txt, window icon, loading logo, title screen), then runs frames: queued tasks,
 * a tick (level, then the end-of-tick events), the world, the HUD layers and the current screen,
 * each frame's draw calls kept for printing.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    /** Where the mouse last was, in GUI coordinates. */
    public int mouseX, mouseY;

    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Deque<Long> frameTimes = new ArrayDeque<>();
    private ClientPacketListener connection;
    private boolean singleplayer;
    private boolean running = true;
    private List<String> lastWorld = List.of(), lastHud = List.of(), lastScreen = List.of();

    public Minecraft(File gameDirectory) throws IOException {
        instance = this;
        this.gameDirectory = gameDirectory;
        for (EntrypointContainer<ClientModInitializer> mod
                : FabricLoader.getInstance().getEntrypointContainers("client", ClientModInitializer.class)) {
            mod.getEntrypoint().onInitializeClient();
        }
        options = new Options(gameDirectory);
        window.setIcon(List.of(icon("icon_16x16.png"), icon("icon_32x32.png")));
        new LoadingOverlay.LogoTexture().loadContents(ResourceProvider.CLASS_PATH);
        gui.setScreen(new TitleScreen());
    }

    private static IoSupplier<InputStream> icon(String name) {
        return () -> ResourceProvider.CLASS_PATH.open(Identifier.withDefaultNamespace("icons/" + name));
    }

    public static Minecraft getInstance() { return instance; }
    public Window getWindow() { return window; }
    public SoundManager getSoundManager() { return soundManager; }
    public ClientPacketListener getConnection() { return connection; }
    public boolean isRunning() { return running; }
    public void stop() { running = false; }

    /** Frames drawn in the last second. */
    public int getFps() { return frameTimes.size(); }

    /** A singleplayer game stops while a pause screen is open. */
    public boolean isPaused() {
        return singleplayer && gui.screen() != null && gui.screen().isPauseScreen();
    }

    /** Runs the task on the game thread, at the start of the next frame. */
    public void execute(Runnable task) { tasks.add(task); }

    /** Enters a world: a new singleplayer one, or a server's (which accepts the client's custom channels). */
    public void joinWorld(boolean singleplayer) {
        if (connection != null) disconnect();
        this.singleplayer = singleplayer;
        connection = new ClientPacketListener(this);
        enterLevel(Level.OVERWORLD);
        player = new LocalPlayer("Player", UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes()), connection);
        player.moveTo(8.5, 64, 8.5, 0);
        level.addEntity(player);
        gameMode = new MultiPlayerGameMode();
        gui.setScreen(null);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, ClientPlayNetworking::send, this);
        if (!singleplayer) PayloadTypeRegistry.serverboundPlay().channels().forEach(connection::acceptChannel);
    }

    /** Moves the player (if any) into a new level of that dimension. */
    public void enterLevel(ResourceKey<Level> dimension) {
        level = new ClientLevel(dimension);
        if (player != null) level.addEntity(player);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        connection = null;
        level = null;
        player = null;
        gameMode = null;
        gui.setScreen(new TitleScreen());
    }

    public void runFrame() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        // Every frame here runs exactly one tick and fires END_CLIENT_TICK once, while the game
        // ticks on a timer at 20 ticks a second, so one of its frames may run no tick or several.
        if (level != null && !isPaused()) level.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);

        long now = System.currentTimeMillis();
        // These timestamps let getFps count the frames of the past 1000 ms, recounted every frame;
        // the game updates its fps figure once a second.
        frameTimes.add(now);
        while (now - frameTimes.peekFirst() > 1000) frameTimes.removeFirst();
        lastWorld = level == null ? List.of() : level.render();
        GuiGraphicsExtractor hud = new GuiGraphicsExtractor();
        if (player != null) {
            // The partial tick is fixed at 1 here, whereas the game passes how far the frame lies
            // between two ticks.
            for (HudElement layer : HudElementRegistry.layers()) layer.extractRenderState(hud, new DeltaTracker(1f));
        }
        lastHud = hud.calls();
        GuiGraphicsExtractor screen = new GuiGraphicsExtractor();
        if (gui.screen() != null) gui.screen().extractRenderState(screen, mouseX, mouseY, 1f);
        screen.extractDeferredElements();
        lastScreen = screen.calls();
    }

    public List<String> lastWorld() { return lastWorld; }
    public List<String> lastHud() { return lastHud; }
    public List<String> lastScreen() { return lastScreen; }
}
