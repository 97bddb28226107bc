/*
 * Stand-in for the game's shutdown watchdog: if the process is still alive 10 s after the game
 * began to shut down, it reports that and halts with status 1.
 */
package com.mojang.blaze3d.platform;

public final class ClientShutdownWatchdog {
    private ClientShutdownWatchdog() {}

    public static void startShutdownWatchdog() {
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(10_000);
            } catch (InterruptedException ignored) {
            }
            System.out.println("Shutdown watchdog: the game is still running 10 s after quitting, halting");
            Runtime.getRuntime().halt(1);
        }, "Client shutdown watchdog");
        watchdog.setDaemon(true);
        watchdog.start();
    }
}
