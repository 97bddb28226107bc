/* Stand-in for Minecraft's ServerAddress: a typed "host" or "host:port" split into its parts. */
package net.minecraft.client.multiplayer.resolver;

public final class ServerAddress {
    private static final int DEFAULT_PORT = 25565;

    private final String host;
    private final int port;

    public ServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** The port after the last colon when it is a number 0-65535, else the default port. */
    public static ServerAddress parseString(String text) {
        String s = text.trim();
        int colon = s.lastIndexOf(':');
        if (colon > 0 && (s.indexOf(':') == colon || s.charAt(colon - 1) == ']')) {
            try {
                int port = Integer.parseInt(s.substring(colon + 1));
                if (port >= 0 && port <= 65535) {
                    return new ServerAddress(unbracket(s.substring(0, colon)), port);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return new ServerAddress(unbracket(s), DEFAULT_PORT);
    }

    private static String unbracket(String host) {
        return host.startsWith("[") && host.endsWith("]") ? host.substring(1, host.length() - 1) : host;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
