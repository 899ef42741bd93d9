/*
 * Stand-in for the update endpoint that SupportChat.fetchLatestVersion() names: an HTTPS server on
 * this machine answering /v2/resources/<id>/versions/latest from a file of releases, one
 * "<resource id> <version name>" a line, oldest first. Its certificate is made at the first start.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class UpdateEndpoint {
    public static final String HOST = "api.spiget.org";
    public static final String PASSWORD = "changeit";
    private static final Pattern LATEST = Pattern.compile("/v2/resources/(\\d+)/versions/latest");

    private UpdateEndpoint() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: UpdateEndpoint <releases file> <keystore file> [port]");
            System.exit(2);
        }
        start(new File(args[0]), new File(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 443);
        System.out.println("Serving the releases of " + args[0] + " as https://" + HOST + " on 127.0.0.1");
    }

    /**
     * Makes the keystore with keytool if it is missing, and serves on 127.0.0.1.
     */
    public static HttpsServer start(File releases, File keystore, int port) throws Exception {
        if (!keystore.exists()) {
            String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "endpoint", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12",
                    "-keystore", keystore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            if (p.waitFor() != 0)
                throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            Matcher m = LATEST.matcher(exchange.getRequestURI().getPath());
            String latest = m.matches() ? latest(releases, m.group(1)) : null;
            // The body holds only id and name, and id here is the resource id taken from the path;
            // Spiget's version object uses id for the version's own id, gives the resource id
            // under resource, and adds fields such as releaseDate and downloads.
            byte[] body = (latest == null ? "{\"error\":\"not found\"}" : "{\"id\":" + m.group(1) + ",\"name\":\"" + latest + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(latest == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /**
     * The newest release of the resource, read anew for each request; {@code null} if it has none.
     */
    private static String latest(File releases, String resource) throws IOException {
        String latest = null;
        for (String line : Files.readAllLines(releases.toPath(), StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2 && parts[0].equals(resource))
                latest = parts[1];
        }
        return latest;
    }
}
