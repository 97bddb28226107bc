/* Stand-in for Minecraft's RemotePlayer: another player in the level. */
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.core.ClientAsset;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(String name, UUID uuid, ClientAsset.Texture ownCape) {
        super(name, uuid, ownCape);
    }
}
