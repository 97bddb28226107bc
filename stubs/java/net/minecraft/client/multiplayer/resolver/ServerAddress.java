/* Stand-in for Minecraft's ServerAddress: a typed "host" or "host:port" split into its parts. */
package net.minecraft.client.multiplayer.resolver;

public record ServerAddress(String host, int port) {
    /** The port after the last colon, or the default port 25565 when there is none. */
    public static ServerAddress parseString(String text) {
        int colon = text.lastIndexOf(':');
        try {
            return new ServerAddress(text.substring(0, colon), Integer.parseInt(text.substring(colon + 1)));
        } catch (RuntimeException noPort) {
            return new ServerAddress(text, 25565);
        }
    }

    public String getHost() { return host; }
    public int getPort() { return port; }
}
