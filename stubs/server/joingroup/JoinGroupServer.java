// Stand-in for the app's server (http://joingroup.example/), which can't be had here: it serves the
// three calls of com.in.gknews.groups.network.Api on 127.0.0.1, from stubs/server/data.tsv and what
// was uploaded since it started. It keeps nothing after it stops.
package joingroup;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JoinGroupServer {
    private final List<Map<String, String>> categories = new ArrayList<>();
    private final List<Map<String, String>> groups = new ArrayList<>();
    private final HttpServer server;

    /** Starts serving on 127.0.0.1 at the port, or at a free one when it is 0. */
    public JoinGroupServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/data.tsv"))) {
            String[] f = line.split("\t");
            if (f[0].equals("category")) {
                categories.add(record("catName", f[1], "catImage", f[2]));
            } else if (f[0].equals("group")) {
                groups.add(record("catName", f[1], "type", f[2], "groupName", f[3], "image", f[4], "groupLink", f[5]));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/categories", exchange -> reply(exchange, 200, categories));
        server.createContext("/groups", this::groups);
        server.createContext("/upload", this::upload);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void groups(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> group : groups) {
            if (group.get("catName").equals(query.get("catName")) && group.get("type").equals(query.get("type"))) {
                found.add(record("groupName", group.get("groupName"), "image", group.get("image"), "groupLink", group.get("groupLink")));
            }
        }
        reply(exchange, 200, found);
    }

    private synchronized void upload(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        for (String field : new String[]{"catName", "groupName", "groupLink", "type"}) {
            if (form.getOrDefault(field, "").isEmpty()) {
                reply(exchange, 400, record("message", field + " is missing"));
                return;
            }
        }
        groups.add(record("catName", form.get("catName"), "type", form.get("type"), "groupName", form.get("groupName"),
                "image", "", "groupLink", form.get("groupLink")));
        reply(exchange, 200, record("message", form.get("groupName") + " added to " + form.get("catName")));
    }

    private static Map<String, String> record(String... keysAndValues) {
        Map<String, String> record = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    /** Parses a query string or a form-encoded body. */
    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] json = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }
}
