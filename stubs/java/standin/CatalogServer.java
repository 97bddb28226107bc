/*
 * Stand-in for the mod catalog's host and its file CDN: an HTTPS server on 127.0.0.1 that serves a
 * folder. /client/catalog.json is FOLDER/client/catalog.json; any other path is the file under FOLDER
 * at that path (a cdn URL's /data/... path included). Missing files and paths outside FOLDER are 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CatalogServer {
    private CatalogServer() {}

    /** Usage: CatalogServer FOLDER KEYSTORE.p12 PASSWORD [PORT]; port 443 by default. */
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("Usage: CatalogServer FOLDER KEYSTORE.p12 PASSWORD [PORT]");
            System.exit(2);
        }
        HttpsServer server = start(Path.of(args[0]), Path.of(args[1]), args[2].toCharArray(),
                args.length > 3 ? Integer.parseInt(args[3]) : 443);
        System.out.println("Serving " + Path.of(args[0]).toAbsolutePath() + " on https://127.0.0.1:"
                + server.getAddress().getPort());
    }

    /** Starts serving folder with the key in a PKCS12 keystore; port 0 picks a free one. Stop it with stop(0). */
    public static HttpsServer start(Path folder, Path keystore, char[] password, int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        Path root = folder.toAbsolutePath().normalize();
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            try (exchange) {
                serve(root, exchange);
            } catch (Exception e) {
                System.out.println("[Catalog server] " + exchange.getRequestURI() + " failed: " + e);
            }
        });
        server.start();
        return server;
    }

    private static void serve(Path root, HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
        int status;
        if (!method.equals("GET")) {
            status = 405;
        } else if (!file.startsWith(root) || !Files.isRegularFile(file)
                || !file.toRealPath().startsWith(root.toRealPath())) {
            status = 404;
        } else {
            status = 200;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        System.out.println("[Catalog server] " + method + " " + host + path + " -> " + status);
        if (status != 200) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type",
                path.endsWith(".json") ? "application/json" : "application/octet-stream");
        long size = Files.size(file);
        exchange.sendResponseHeaders(200, size == 0 ? -1 : size);
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }
}
