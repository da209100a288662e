/*
 * Stand-in for the app's backend API, which can't be had here: a small HTTP server on this
 * machine that answers the endpoints of com.dorreria.tv.network.ApiInterface from its own data
 * file, stubs/backend/data.json. The app reaches it through RemoteClient's "dorreria.server"
 * setting. Run alone: java ... stub.BackendServer, port from -Dstub.port (default 8089).
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    public static final Path DATA = Paths.get("stubs/backend/data.json");
    private static final Path THUMBNAIL = Paths.get("stubs/backend/thumb.png");
    private static final Path VIDEO = Paths.get("src/main/res/raw/wion_splash_screen_new.mp4");

    private final HttpServer server;
    private final JsonObject data;
    private final String base;

    private BackendServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0: any free one) of 127.0.0.1. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend stand-in at " + start(Integer.getInteger("stub.port", 8089)).url());
    }

    /** The address to give the app's "dorreria.server" setting. */
    public String url() {
        return base;
    }

    /** The data the server answers from; a test may change it before the app asks. */
    public JsonObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String last = path.substring(path.lastIndexOf('/') + 1);
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        try {
            if (path.equals("/")) {
                send(exchange, 200, "text/plain", exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", Files.readAllBytes(THUMBNAIL));
            } else if (path.startsWith("/video/") || path.startsWith("/live/")) {
                send(exchange, 200, "video/mp4", Files.readAllBytes(VIDEO));
            } else if (path.equals("/tvapp/config.json") && data.has("config")) {
                json(exchange, expand(data.get("config")));
            } else if (path.equals("/country")) {
                JsonElement code = data.getAsJsonObject("countries").get(query.getOrDefault("user_ip", ""));
                if (code == null) {
                    notFound(exchange);
                } else {
                    JsonObject answer = new JsonObject();
                    answer.add("country_code", code);
                    json(exchange, answer);
                }
            } else if (path.endsWith("/menu/main")) {
                JsonArray menu = expand(data.get("menu")).getAsJsonArray();
                for (int i = 0; i < menu.size(); i++) {
                    menu.get(i).getAsJsonObject().addProperty("id", String.valueOf(i + 1));
                }
                json(exchange, wrap(menu));
            } else if (path.contains("/screen/") && data.getAsJsonObject("pages").has(last)) {
                json(exchange, screen(data.getAsJsonObject("pages").getAsJsonObject(last)));
            } else if (path.contains("/widget/") && widget(last) != null) {
                json(exchange, wrap(page(videos(widget(last).getAsJsonArray("items")), page)));
            } else if (path.contains("/show/") && show(last) != null) {
                json(exchange, show(show(last), last, page));
            } else if (path.endsWith("/live/token")) {
                JsonObject answer = new JsonObject();
                answer.addProperty("video_token", UUID.randomUUID().toString());
                json(exchange, answer);
            } else if (path.endsWith("/episode/list/search")) {
                String text = query.getOrDefault("title", "").toLowerCase(Locale.ROOT);
                JsonArray found = new JsonArray();
                for (JsonElement video : data.getAsJsonArray("videos")) {
                    if (!text.isEmpty() && title(video).toLowerCase(Locale.ROOT).contains(text)) {
                        found.add(video(video));
                    }
                }
                json(exchange, wrap(page(found, page)));
            } else if (path.endsWith("/popular/search")) {
                JsonArray tags = new JsonArray();
                for (JsonElement tag : data.getAsJsonArray("tags")) {
                    JsonObject name = new JsonObject();
                    name.add("name", tag);
                    tags.add(name);
                }
                json(exchange, wrap(tags));
            } else if (path.contains("/episode/list/related/") && byId(last) != null) {
                String show = byId(last).get("show").getAsString();
                JsonArray related = new JsonArray();
                for (JsonElement video : data.getAsJsonArray("videos")) {
                    JsonObject item = video.getAsJsonObject();
                    if (item.get("show").getAsString().equals(show) && !item.get("id").getAsString().equals(last)) {
                        related.add(video(item));
                    }
                }
                json(exchange, wrap(related));
            } else if (path.contains("/episode/detail/") && byId(last) != null) {
                JsonArray detail = new JsonArray();
                detail.add(video(byId(last)));
                json(exchange, wrap(detail));
            } else {
                notFound(exchange);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A home page: its widgets with page 0 of their items; a shows page: a row per show. */
    private JsonObject screen(JsonObject page) {
        JsonArray rows = new JsonArray();
        if (page.has("widgets")) {
            for (JsonElement element : page.getAsJsonArray("widgets")) {
                JsonObject widget = expand(element).getAsJsonObject();
                JsonArray items = videos(widget.remove("items").getAsJsonArray());
                widget.addProperty("api_url", base + "/api/v1/widget/" + widget.get("id").getAsString());
                widget.add("data", page(items, 0));
                rows.add(widget);
            }
        } else {
            JsonArray shows = page.getAsJsonArray("shows");
            for (int i = 0; i < shows.size(); i++) {
                rows.add(show(shows.get(i).getAsString(), String.valueOf(i + 1), 0));
            }
        }
        return wrap(rows);
    }

    private JsonObject show(String title, String number, int page) {
        JsonArray episodes = new JsonArray();
        for (JsonElement video : data.getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("show").getAsString().equals(title)) {
                episodes.add(video(video));
            }
        }
        JsonObject show = wrap(page(episodes, page));
        show.addProperty("title", title);
        show.addProperty("api_url", base + "/api/v1/show/" + number);
        return show;
    }

    private String show(String number) {
        JsonArray shows = data.getAsJsonObject("pages").getAsJsonObject("shows").getAsJsonArray("shows");
        int index = Integer.parseInt(number) - 1;
        return index >= 0 && index < shows.size() ? shows.get(index).getAsString() : null;
    }

    private JsonObject widget(String id) {
        for (JsonElement widget : data.getAsJsonObject("pages").getAsJsonObject("home").getAsJsonArray("widgets")) {
            if (widget.getAsJsonObject().get("id").getAsString().equals(id)) {
                return widget.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject byId(String id) {
        for (JsonElement video : data.getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("id").getAsString().equals(id)) {
                return video.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray videos(JsonArray ids) {
        JsonArray videos = new JsonArray();
        for (JsonElement id : ids) {
            videos.add(video(byId(id.getAsString())));
        }
        return videos;
    }

    /** A video as the app reads it, its thumbnail and video URLs on this server. */
    private JsonObject video(JsonElement element) {
        JsonObject video = element.getAsJsonObject().deepCopy();
        String id = video.get("id").getAsString();
        video.addProperty("thumbnail", base + "/img/" + id + ".png");
        video.addProperty("thumbnail_large", base + "/img/" + id + "_large.png");
        video.addProperty("video_url", base + "/video/" + id + ".mp4");
        return video;
    }

    private static String title(JsonElement video) {
        return video.getAsJsonObject().get("title").getAsString();
    }

    private JsonArray page(JsonArray items, int page) {
        int size = data.get("page_size").getAsInt();
        JsonArray part = new JsonArray();
        for (int i = page * size; i >= 0 && i < Math.min(items.size(), (page + 1) * size); i++) {
            part.add(items.get(i));
        }
        return part;
    }

    private static JsonObject wrap(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add("data", items);
        return answer;
    }

    /** The data with "{base}" in its strings replaced by this server's address. */
    private JsonElement expand(JsonElement element) {
        return JsonParser.parseString(new Gson().toJson(element).replace("{base}", base));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void json(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
