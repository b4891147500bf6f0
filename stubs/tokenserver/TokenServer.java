// Stand-in for the app's token server, which can't be had here: it serves
// /gettoken/chinesegender/gettoken.php on 127.0.0.1, keeps one record per posted token (country
// "ulke" and language "dil"; a new post replaces it) and answers that record as a JSON object.
// Start it with: java stubs/tokenserver/TokenServer.java [port, 8099 if left out]
package tokenserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TokenServer {
    public final Map<String, String[]> records = new ConcurrentHashMap<>();
    public final HttpServer server;

    public TokenServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/gettoken/chinesegender/gettoken.php", exchange -> {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2) {
                    form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                            URLDecoder.decode(field[1], StandardCharsets.UTF_8));
                }
            }
            String token = form.get("token");
            String json = "{}";
            if (token != null) {
                String[] record = {form.get("ulke"), form.get("dil")};
                records.put(token, record);
                json = "{\"token\":" + quote(token) + ",\"ulke\":" + quote(record[0])
                        + ",\"dil\":" + quote(record[1]) + "}";
            }
            byte[] answer = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(token == null ? 400 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    private static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        new TokenServer(port);
        System.out.println("Token server on http://127.0.0.1:" + port);
    }
}
