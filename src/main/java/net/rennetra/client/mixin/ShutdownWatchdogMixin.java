/*
 * At the start of the client shutdown watchdog, spawns a daemon thread that sleeps four seconds,
 * prints a notice and then halts the JVM with status 0.
 */
package net.rennetra.client.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Clean exit: once the shutdown watchdog starts, give the real shutdown 4 seconds, then halt
 * the JVM so leftover background threads cannot keep it alive.
 */
@Mixin(com.mojang.blaze3d.platform.ClientShutdownWatchdog.class)
public abstract class ShutdownWatchdogMixin {

    @org.spongepowered.asm.mixin.injection.Inject(method = "startShutdownWatchdog", at = @At("HEAD"))
    private static void kovera$cleanExit(CallbackInfo ci) {
        Thread t = new Thread(() -> {
            try {
                // An interrupt only ends the wait early; the halt still follows.
                Thread.sleep(4000);
            } catch (InterruptedException ignored) {
            }
            System.out.println("[Kovera Client] Game closed; ending leftover background threads.");
            // halt skips shutdown hooks, unlike exit, so nothing still running can hold the
            // process open.
            Runtime.getRuntime().halt(0);
        }, "Kovera clean exit");
        // As a daemon thread, it never keeps the JVM alive by itself if the normal shutdown
        // finishes first.
        t.setDaemon(true);
        t.start();
    }
}
