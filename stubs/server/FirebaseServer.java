package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase servers the app talks to (Realtime Database REST and Storage), on
 * this machine. It keeps a JSON tree in memory: GET /&lt;path&gt;.json gives the value there
 * (null where there is none), with a node whose keys are all integers rendered as an array with
 * null in the gaps, as Firebase does; PUT /&lt;path&gt;.json sets it (null removes it). Each answer
 * carries the value's ETag, and a request with if-match and another ETag gets 412 and changes
 * nothing. Files:
 * PUT /o/&lt;path&gt; stores one, GET (or HEAD) /o/&lt;path&gt; gives it back, 404 if not stored.
 */
public class FirebaseServer {
    private final HttpServer http;
    private JsonObject root = new JsonObject();
    private final Map<String, byte[]> files = new HashMap<>();

    public FirebaseServer(int port, JsonElement data) throws IOException {
        set(new String[0], data);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * No auth token or security rules are checked here, unlike Firebase, which rejects any request
     * its rules deny.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer;
        int status = 200;
        // Files sit under /o/ at the root here with no bucket in the path, unlike Firebase
        // Storage's REST paths.
        if (path.startsWith("/o/")) {
            if (method.equals("PUT")) {
                files.put(path, body);
            }
            answer = files.get(path);
        } else if (path.endsWith(".json")) {
            String[] keys = path.substring(1, path.length() - ".json".length()).split("/");
            if (keys.length == 1 && keys[0].isEmpty()) {
                keys = new String[0];
            }
            String match = exchange.getRequestHeaders().getFirst("if-match");
            if (match != null && !match.equals(etag(get(keys)))) {
                status = 412;
            } else if (method.equals("PUT")) {
                set(keys, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)));
            }
            JsonElement value = get(keys);
            answer = render(value).toString().getBytes(StandardCharsets.UTF_8);
            // Sent on every answer here; the Realtime Database sends an ETag only when the request
            // carries X-Firebase-ETag: true.
            exchange.getResponseHeaders().set("ETag", etag(value));
        } else {
            answer = null;
        }
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else if (method.equals("HEAD")) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private static String etag(JsonElement value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(value.toString().getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonElement get(String[] keys) {
        JsonElement node = root;
        for (String key : keys) {
            if (!node.isJsonObject() || !node.getAsJsonObject().has(key)) {
                return JsonNull.INSTANCE;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    private void set(String[] keys, JsonElement value) {
        if (keys.length == 0) {
            root = value.isJsonObject() || value.isJsonArray() ? store(value).getAsJsonObject() : new JsonObject();
            return;
        }
        JsonObject parent = root;
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement child = parent.get(keys[i]);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                parent.add(keys[i], child);
            }
            parent = child.getAsJsonObject();
        }
        if (value.isJsonNull()) {
            parent.remove(keys[keys.length - 1]);
        } else {
            parent.add(keys[keys.length - 1], store(value));
        }
    }

    /** The tree keeps every node as an object: an array's entries go under their indexes. */
    private static JsonElement store(JsonElement value) {
        if (value.isJsonArray()) {
            JsonObject node = new JsonObject();
            JsonArray array = value.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                if (!array.get(i).isJsonNull()) {
                    node.add(String.valueOf(i), store(array.get(i)));
                }
            }
            return node;
        }
        if (value.isJsonObject()) {
            JsonObject node = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                if (!entry.getValue().isJsonNull()) {
                    node.add(entry.getKey(), store(entry.getValue()));
                }
            }
            return node;
        }
        return value;
    }

    private static JsonElement render(JsonElement value) {
        if (!value.isJsonObject()) {
            return value;
        }
        JsonObject node = value.getAsJsonObject();
        boolean integerKeys = node.size() > 0;
        int last = -1;
        for (String key : node.keySet()) {
            integerKeys &= key.matches("0|[1-9][0-9]{0,8}");
            if (integerKeys) {
                last = Math.max(last, Integer.parseInt(key));
            }
        }
        // Any node whose keys are all integers becomes an array here, however sparse; Firebase
        // does so only when more than half the indexes up to the largest key hold values.
        if (integerKeys) {
            JsonArray array = new JsonArray();
            for (int i = 0; i <= last; i++) {
                JsonElement entry = node.get(String.valueOf(i));
                array.add(entry == null ? JsonNull.INSTANCE : render(entry));
            }
            return array;
        }
        JsonObject rendered = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : node.entrySet()) {
            rendered.add(entry.getKey(), render(entry.getValue()));
        }
        return rendered;
    }
}
