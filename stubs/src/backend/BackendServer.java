// Stand-in for the SDK's backend (can't be had here): answers the update and ad switch requests
// on 127.0.0.1 from the data file stubs/backend.properties.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class BackendServer {

    private static final String BAD_REQUEST = "{\"code\":400,\"error\":\"bad request\",\"data\":null}";

    // Starts the server on 127.0.0.1:port; null when the port is already taken.
    public static HttpServer start(int port) {
        Properties data = loadData(System.getProperty("backend.data", "stubs/backend.properties"));
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18661;
        if (start(port) == null) {
            System.out.println("port " + port + " is already taken");
            return;
        }
        System.out.println("backend on http://127.0.0.1:" + port);
    }

    private static Properties loadData(String file) {
        Properties data = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            data.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return data;
    }

    private static void answer(HttpExchange exchange, Properties data) throws IOException {
        // The status is always 200: the answer's own "code" tells a bad request.
        String body = BAD_REQUEST;
        if ("GET".equals(exchange.getRequestMethod())) {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String key = null;
            if (query.containsKey("package_name") && query.containsKey("channel")) {
                key = "update." + query.get("package_name") + "." + query.get("channel");
            } else if (query.containsKey("open_id") && query.containsKey("version_code") && query.containsKey("ip")) {
                key = "switch." + query.get("open_id");
            }
            if (key != null) {
                body = "{\"code\":200,\"error\":\"\",\"data\":" + data.getProperty(key, "null") + "}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
