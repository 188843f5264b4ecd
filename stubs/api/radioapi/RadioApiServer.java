// Stand-in for the radio directory API: answers the ApiService paths from stubs/api/stations.json.
package radioapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class RadioApiServer {

    private final HttpServer server;
    private final JsonArray stations;

    private RadioApiServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/api/stations.json"))) {
            stations = JsonParser.parseReader(reader).getAsJsonArray();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/stations", ex -> answer(ex, "stations"));
        server.createContext("/stream", ex -> answer(ex, "stream"));
        server.createContext("/songs", ex -> answer(ex, "songs"));
        server.createContext("/hits", ex -> answer(ex, "hits"));
        server.start();
    }

    public static RadioApiServer start(int port) throws IOException {
        return new RadioApiServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(8089);
    }

    private void answer(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String text = q.getOrDefault("q", "").toLowerCase();
        int max = q.containsKey("page_size") ? Integer.parseInt(q.get("page_size")) : Integer.MAX_VALUE;
        JsonArray result = new JsonArray();
        for (JsonElement e : stations) {
            JsonObject s = e.getAsJsonObject();
            if (path.equals("stations") && s.get("country").getAsString().equalsIgnoreCase(q.get("country"))) {
                result.add(pick(s, "station_id", "station_id", "callsign", "callsign",
                        "imageurl", "imageurl", "station_image", "station_image"));
            } else if (path.equals("stream") && s.get("station_id").getAsString().equals(q.get("station_id"))) {
                result.add(pick(s, "url", "url", "callsign", "callsign", "station_id", "station_id"));
            } else if ((path.equals("songs") || path.equals("hits")) && result.size() < max
                    && (has(s, "genre", text) || has(s, "title", text) || has(s, "artist", text))) {
                result.add(path.equals("songs")
                        ? pick(s, "songartist", "artist", "songtitle", "title", "callsign", "callsign", "station_id", "station_id")
                        : pick(s, "station_id", "station_id", "callsign", "callsign", "artist", "artist",
                        "title", "title", "genre", "genre", "imgUrl", "imageurl"));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", result.size() > 0);
        if (path.equals("stations") && result.size() > 0) {
            JsonObject group = new JsonObject();
            group.add("stations", result);
            result = new JsonArray();
            result.add(group);
        }
        body.add("result", result);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean has(JsonObject s, String key, String text) {
        return s.get(key).getAsString().toLowerCase().contains(text);
    }

    // names come in pairs: the answer's key, then the data file's key
    private static JsonObject pick(JsonObject s, String... names) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < names.length; i += 2) {
            o.add(names[i], s.get(names[i + 1]));
        }
        return o;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
