/* Stand-in for Minecraft's ConnectScreen: connecting to a server makes the connection at once. */
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.TransferState;
import net.minecraft.client.multiplayer.resolver.ServerAddress;

public final class ConnectScreen {
    private ConnectScreen() {}

    public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerData data,
                                       boolean quickPlay, TransferState transfer) {
        // Ignores parent, quickPlay and transfer, and shows no connecting screen, unlike the game.
        System.out.println("Connecting to " + address.getHost() + ":" + address.getPort() + " (" + data.name + ")");
        minecraft.joinWorld(false);
    }
}
