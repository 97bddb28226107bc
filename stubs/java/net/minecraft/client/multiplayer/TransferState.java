/* Stand-in for Minecraft's TransferState: what a server transfer carries over (never used here). */
package net.minecraft.client.multiplayer;

public record TransferState() {}
