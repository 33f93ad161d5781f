/*
 * Stand-in for the app's server, which can't be had here: a small JDK-only HTTP server that serves
 * the server's contract from data files. Run it alone with
 *   java stubs/java/stubserver/AppServer.java stubs/data 8080
 * GET  /driver/{json_id}  answers the result objects in {data}/driver/{json_id}.json
 * POST /validate_shop     checks shop_id and password against {data}/shops.properties
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AppServer {
    private final Path data;
    private final HttpServer server;

    public AppServer(Path data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/driver/", this::driver);
        server.createContext("/validate_shop", this::validateShop);
    }

    public AppServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void driver(HttpExchange exchange) throws IOException {
        String jsonId = exchange.getRequestURI().getPath().substring("/driver/".length());
        Path result = data.resolve("driver").resolve(jsonId + ".json");
        if (jsonId.isEmpty() || !Files.isRegularFile(result)) {
            answer(exchange, "{\"success\": false, \"message\": \"no data found\"}");
        } else {
            answer(exchange, "{\"success\": true, \"message\": \"data found\", \"result\": "
                    + new String(Files.readAllBytes(result), StandardCharsets.UTF_8) + "}");
        }
    }

    private void validateShop(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream body = exchange.getRequestBody()) {
            for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2) {
                    form.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
                }
            }
        }
        Properties passwords = new Properties();
        try (Reader reader = Files.newBufferedReader(data.resolve("shops.properties"))) {
            passwords.load(reader);
        }
        String stored = form.containsKey("shop_id") ? passwords.getProperty(form.get("shop_id")) : null;
        boolean valid = stored != null && stored.equals(form.get("password"));
        answer(exchange, "{\"success\": " + (valid ? 1 : 0) + "}");
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        new AppServer(data, port).start();
        System.out.println("Stand-in server on http://localhost:" + port + " serving " + data.toAbsolutePath());
    }
}
