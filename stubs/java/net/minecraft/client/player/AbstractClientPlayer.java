/* Stand-in for Minecraft's AbstractClientPlayer: a player the client draws, with its skin. */
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public class AbstractClientPlayer extends Player {
    private final ClientAsset.Texture ownCape;

    /** ownCape: the cape the player's profile has, or null. */
    public AbstractClientPlayer(String name, UUID uuid, ClientAsset.Texture ownCape) {
        super(name, uuid);
        this.ownCape = ownCape;
    }

    public PlayerSkin getSkin() {
        return new PlayerSkin(new ClientAsset.ResourceTexture(Identifier.withDefaultNamespace("entity/player/wide/steve")),
                ownCape, ownCape, PlayerModelType.WIDE, true);
    }
}
