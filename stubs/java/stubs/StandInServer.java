/*
 * Every path goes to answer, which turns the urlencoded body into an ordered map, skipping pairs
 * with no name before '=', and appends it to the synchronized POSTS list; each reply has status
 * 200. start does nothing while a server runs, and stop lets start bind again.
 */
package stubs;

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

/**
 * Stand-in for the stats server (gamedata.example/game.php) and the game's server
 * (gameserver.example), on 127.0.0.1:80; stubs/hosts maps those hosts here. It records each form
 * post (its fields and "path") and answers: on the stats path BOM + "ResultCode=0" for a type 1
 * or 2 post with a DataString, else BOM + "ResultCode=1"; elsewhere "OK".
 */
public final class StandInServer {
    public static final List<Map<String, String>> POSTS =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", StandInServer::answer);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        form.put("path", path);
        POSTS.add(form);
        System.out.println("[server] " + path + " " + form);

        String reply = "OK";
        if (path.equals("/game.php")) {
            String type = form.get("type");
            String data = form.get("DataString");
            boolean taken = ("1".equals(type) || "2".equals(type)) && data != null && !data.isEmpty();
            reply = "\ufeffResultCode=" + (taken ? "0" : "1");
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
