/*
 * Stand-in for Minecraft's SoundManager: a sound engine thread plays (prints) each queued sound.
 * Like the real engine it is a background thread that outlives the game's main loop.
 */
package net.minecraft.client.sounds;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    private final BlockingQueue<SimpleSoundInstance> queue = new LinkedBlockingQueue<>();

    public SoundManager() {
        Thread engine = new Thread(() -> {
            try {
                while (true) {
                    SimpleSoundInstance s = queue.take();
                    System.out.printf("[Sound] %s pitch %.2f volume %.2f%n", s.sound().location(), s.pitch(), s.volume());
                }
            } catch (InterruptedException ignored) {
            }
        }, "Sound engine");
        engine.start();
    }

    public void play(SimpleSoundInstance sound) {
        queue.add(sound);
    }
}
