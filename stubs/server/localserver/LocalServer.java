// Stand-in, on this machine, for the game's gift-code server and the IP-location service, on the
// JDK's HttpServer; compiled with the tests, not into the app. Its data: stubs/gift-codes.txt and
// stubs/ip-locations.txt. The manifest's GIFT_CODE_URL and IP_LOCATION_URL point here.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LocalServer {

    /**
     * GET /ip?ip=A answers {"province_id","city_name"} for A, or for the caller's address when A is
     * empty; GET /giftcode?uid=U&code=C answers the reward once per player, else 404 or 409 and why.
     */
    public static HttpServer start() throws IOException {
        Map<String, String> locations = read("stubs/ip-locations.txt");
        Map<String, String> codes = read("stubs/gift-codes.txt");
        Set<String> redeemed = new HashSet<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18765), 0);
        server.createContext("/ip", exchange -> {
            String ip = query(exchange, "ip");
            String[] location = locations.getOrDefault(ip.isEmpty()
                    ? exchange.getRemoteAddress().getAddress().getHostAddress() : ip, "").split(" ");
            reply(exchange, location.length < 2 ? 404 : 200, location.length < 2 ? "unknown ip"
                    : "{\"province_id\":\"" + location[0] + "\",\"city_name\":\"" + location[1] + "\"}");
        });
        server.createContext("/giftcode", exchange -> {
            String code = query(exchange, "code");
            String reward = codes.get(code);
            if (reward == null) {
                reply(exchange, 404, "unknown code");
            } else if (!redeemed.add(query(exchange, "uid") + " " + code)) {
                reply(exchange, 409, "already redeemed");
            } else {
                reply(exchange, 200, reward);
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> read(String file) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(file))) {
            if (!line.startsWith("#")) {
                String[] parts = line.split(" ", 2);
                map.put(parts[0], parts[1]);
            }
        }
        return map;
    }

    private static String query(HttpExchange exchange, String name) {
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
