/*
 * Stand-in for the game's main: starts the client on the game directory given as the first argument,
 * then reads typed input, one action per line (see the README), running a frame after each. Quitting
 * (or the end of the input) starts the shutdown watchdog, as the game does when it closes.
 */
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.ClientShutdownWatchdog;
import com.mojang.blaze3d.platform.InputConstants;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        // The game directory comes from the first bare argument, defaulting to run, whereas the
        // game's own main reads it from a --gameDir option.
        File gameDirectory = new File(args.length > 0 ? args[0] : "run").getAbsoluteFile();
        gameDirectory.mkdirs();
        Minecraft mc = new Minecraft(gameDirectory);
        mc.runFrame();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Frames run here only at start, after each typed line and inside the key and frames
        // actions, whereas the game's main hands control to Minecraft.run, which loops by itself
        // until the client stops.
        for (String line; mc.isRunning() && (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                act(mc, line.split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("Couldn't do that: " + e);
            }
            mc.runFrame();
        }
        System.out.println("Stopping!");
        ClientShutdownWatchdog.startShutdownWatchdog();
    }

    private static void act(Minecraft mc, String[] a) throws Exception {
        Screen screen = mc.gui.screen();
        switch (a[0]) {
            case "key" -> {
                InputConstants.Key key = InputConstants.fromText(a[1]);
                if (screen != null && key.getType() == InputConstants.Type.KEYBOARD) {
                    screen.keyPressed(new KeyEvent(key.getValue(), 0, 0));
                } else {
                    KeyMapping.set(key, true);
                    KeyMapping.click(key);
                    mc.runFrame();
                    KeyMapping.set(key, false);
                }
            }
            case "hold" -> KeyMapping.set(InputConstants.fromText(a[1]), true);
            case "release" -> KeyMapping.set(InputConstants.fromText(a[1]), false);
            case "click" -> click(mc, screen, num(a[1]), num(a[2]));
            case "move" -> {
                mc.mouseX = (int) num(a[1]);
                mc.mouseY = (int) num(a[2]);
            }
            case "drag" -> {
                MouseButtonEvent to = new MouseButtonEvent(num(a[3]), num(a[4]), 0, 0);
                screen.mouseClicked(new MouseButtonEvent(num(a[1]), num(a[2]), 0, 0), false);
                screen.mouseDragged(to, to.x() - num(a[1]), to.y() - num(a[2]));
                screen.mouseReleased(to);
                mc.mouseX = (int) to.x();
                mc.mouseY = (int) to.y();
            }
            case "press" -> {
                String label = String.join(" ", java.util.Arrays.copyOfRange(a, 1, a.length));
                AbstractWidget w = screen == null ? null : screen.children().stream()
                        .filter(c -> c instanceof AbstractButton b
                                && Font.strip(b.getMessage().getString()).replaceAll("\\s+", " ").equals(label))
                        .map(c -> (AbstractWidget) c).findFirst().orElse(null);
                if (w == null) System.out.println("No button labelled \"" + label + "\"");
                else if (!w.active) System.out.println("\"" + label + "\" is inactive");
                else click(mc, screen, w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2);
            }
            case "world" -> mc.joinWorld(true);
            case "connect" -> ConnectScreen.startConnecting(screen, mc, ServerAddress.parseString(a[1]),
                    new ServerData(a[1], a[1], ServerData.Type.OTHER), false, null);
            case "leave" -> mc.disconnect();
            case "ping" -> mc.getConnection().setLatency(Integer.parseInt(a[1]));
            case "tp" -> mc.player.moveTo(num(a[1]), num(a[2]), num(a[3]), a.length > 4 ? (float) num(a[4]) : mc.player.getYRot());
            case "dimension" -> mc.enterLevel(a[1].equals("nether") ? Level.NETHER : Level.OVERWORLD);
            case "attack" -> {
                // The creature stands the given distance in front of the player.
                LivingEntity zombie = (LivingEntity) mc.level.entities().stream().filter(e -> e.getName().equals("Zombie"))
                        .findFirst().orElseGet(() -> {
                            LivingEntity z = new LivingEntity("Zombie", UUID.randomUUID(), 0.6f, 1.95f);
                            mc.level.addEntity(z);
                            return z;
                        });
                double d = num(a[1]), yaw = Math.toRadians(mc.player.getYRot());
                zombie.moveTo(mc.player.getX() - Math.sin(yaw) * d, 64, mc.player.getZ() + Math.cos(yaw) * d, 0);
                mc.gameMode.attack(mc.player, zombie);
            }
            case "hurt" -> mc.player.hurt();
            case "effect" -> mc.player.addEffect(new MobEffectInstance(Holder.direct(new MobEffect(
                    Character.toUpperCase(a[1].charAt(0)) + a[1].substring(1).replace('_', ' '))),
                    Integer.parseInt(a[2]) * 20, a.length > 3 ? Integer.parseInt(a[3]) - 1 : 0));
            case "equip" -> {
                ItemStack stack = new ItemStack(a[2], 1, a.length > 3 ? Integer.parseInt(a[3]) : 0);
                if (a.length > 4) stack.setDamageValue(Integer.parseInt(a[4]));
                mc.player.setItemSlot(EquipmentSlot.valueOf(a[1].toUpperCase(Locale.ROOT)), stack);
            }
            case "player" -> {
                RemotePlayer p = new RemotePlayer(a[1], UUID.nameUUIDFromBytes(("OfflinePlayer:" + a[1]).getBytes()),
                        a.length > 2 ? new ClientAsset.ResourceTexture(Identifier.withDefaultNamespace("cape/" + a[2])) : null);
                mc.level.addEntity(p);
            }
            case "capes" -> {
                // The server's capes packet: a count, then each player's id and cape byte.
                ByteBuf buf = Unpooled.buffer();
                buf.writeInt(a.length - 1);
                for (int i = 1; i < a.length; i++) {
                    String[] kv = a[i].split("=");
                    UUID id = mc.level.players().stream().filter(p -> p.getName().equals(kv[0]))
                            .map(AbstractClientPlayer::getUUID).findFirst().orElseThrow();
                    buf.writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()).writeByte(Integer.parseInt(kv[1]));
                }
                ClientPlayNetworking.receive(Identifier.fromNamespaceAndPath("koveraclient", "capes"), buf);
            }
            case "wait" -> Thread.sleep(Long.parseLong(a[1]));
            case "frames" -> {
                for (int i = 1; i < Integer.parseInt(a[1]); i++) mc.runFrame();
            }
            case "print" -> print(mc, screen, a.length > 1 ? a[1] : "all");
            case "quit" -> mc.stop();
            default -> System.out.println("Unknown action: " + a[0]);
        }
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    private static void click(Minecraft mc, Screen screen, double x, double y) {
        mc.mouseX = (int) x;
        mc.mouseY = (int) y;
        MouseButtonEvent event = new MouseButtonEvent(x, y, 0, 0);
        screen.mouseClicked(event, false);
        if (mc.gui.screen() == screen) screen.mouseReleased(event);
    }

    private static void print(Minecraft mc, Screen screen, String what) {
        if (what.equals("all") || what.equals("screen")) {
            System.out.println("Screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()
                    + " \"" + Font.strip(screen.getTitle().getString()) + "\""));
            if (screen != null) {
                for (var child : screen.children()) {
                    if (child instanceof AbstractWidget w) {
                        System.out.printf("  [%s] \"%s\" %d,%d %dx%d%s%n", w.getClass().getSimpleName(),
                                Font.strip(w.getMessage().getString()), w.getX(), w.getY(), w.getWidth(), w.getHeight(),
                                w.active ? "" : " inactive");
                    }
                }
            }
            mc.lastScreen().forEach(l -> System.out.println("  | " + l));
        }
        if (what.equals("all") || what.equals("hud")) {
            System.out.println("HUD:");
            mc.lastHud().forEach(l -> System.out.println("  | " + l));
        }
        if (what.equals("all") || what.equals("world")) {
            System.out.println("World:");
            mc.lastWorld().forEach(l -> System.out.println("  | " + l));
        }
    }
}
