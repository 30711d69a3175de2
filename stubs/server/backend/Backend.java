/*
 * Stand-in for the app's backend (urlRegister and urlReport in strings.xml), which can't be had
 * here: a small HTTP server on this machine's loopback. It takes the POSTed form fields, keeps
 * them (profiles by mobile_no, every registration and report in order), logs each request and
 * answers with a body made from what it received and holds.
 * Start: java stubs/server/backend/Backend.java [port]   (8089 unless given)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {

    public final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();
    public final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/register", exchange -> {
            Map<String, String> fields = form(exchange);
            registrations.add(fields);
            profiles.put(fields.getOrDefault("mobile_no", ""), fields);
            answer(exchange, "registered " + fields.get("first_name") + " " + fields.get("last_name")
                    + " at " + fields.get("mobile_no") + " on channel " + fields.get("channel")
                    + " with token " + fields.get("contact_token") + "; " + profiles.size() + " profile(s) held");
        });
        server.createContext("/report", exchange -> {
            Map<String, String> fields = form(exchange);
            reports.add(fields);
            answer(exchange, "report " + reports.size() + " for log " + fields.get("log_id") + " ("
                    + fields.get("msg_type") + "): " + fields.get("player_result"));
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        System.out.println("Backend " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + fields);
        return fields;
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new Backend(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port);
    }
}
