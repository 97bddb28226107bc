/* Stand-in for Minecraft's Player: a living entity of player size that can be shown overlay messages. */
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    public Player(String name, UUID uuid) {
        super(name, uuid, 0.6f, 1.8f);
    }

    @Override
    public float getEyeHeight() { return 1.62f; }

    /** The game shows this above the hotbar. */
    public void sendOverlayMessage(Component message) {
        System.out.println("[Overlay] " + Font.strip(message.getString()));
    }
}
