/*
 * Backend replacement (the app's real backend can't be had): a small HTTP server on this machine,
 * on the port that the SecureEnvironment setting (stubs/resources/securekeys.properties) names.
 *   GET  /splash/<list>/202  the list's JSON from stubs/backend/<list>.json ({host} becomes this server)
 *   GET  /icons/<name>       a placeholder icon from stubs/backend/icons/
 *   POST /register           form fields app_id and device_token: records the token and answers
 *                            {"status":true}, or {"status":false} without a token
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.u.securekeys.SecureEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {
    private static final Path DATA = Paths.get("stubs", "backend");

    /** Tokens recorded by POST /register, by app id. */
    public final Map<String, List<String>> tokens = new ConcurrentHashMap<>();
    /** Paths of every request served, in order. */
    public final List<String> served = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private Backend(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on the port the app's setting points at. */
    public static Backend start() throws IOException {
        int port = URI.create(SecureEnvironment.getString("api_splash")).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Backend backend = new Backend(server);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        served.add(path);
        String[] parts = path.split("/");
        try {
            if (exchange.getRequestMethod().equals("POST") && path.equals("/register")) {
                register(exchange);
            } else if (parts.length == 4 && parts[1].equals("splash") && parts[3].equals("202")
                    && parts[2].matches("[a-z_]+") && Files.exists(DATA.resolve(parts[2] + ".json"))) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                String json = Files.readString(DATA.resolve(parts[2] + ".json")).replace("{host}", host);
                send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            } else if (parts.length == 3 && parts[1].equals("icons") && parts[2].matches("[a-z]+\\.png")
                    && Files.exists(DATA.resolve("icons").resolve(parts[2]))) {
                send(exchange, 200, "image/png", Files.readAllBytes(DATA.resolve("icons").resolve(parts[2])));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void register(HttpExchange exchange) throws IOException {
        String appId = null;
        String token = null;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            String value = pair.length == 2 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "";
            if (pair[0].equals("app_id")) appId = value;
            if (pair[0].equals("device_token")) token = value;
        }
        boolean recorded = appId != null && token != null && !token.isEmpty();
        if (recorded) {
            tokens.computeIfAbsent(appId, id -> new CopyOnWriteArrayList<>()).add(token);
        }
        send(exchange, 200, "application/json",
                ("{\"status\":" + recorded + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
