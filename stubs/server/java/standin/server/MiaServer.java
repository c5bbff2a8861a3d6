/*
 * Stand-in of the Mia app's backend, for runs and tests on this machine (not part of the app).
 * A small HTTP server on 127.0.0.1 serving the app's API under /api/ (see Api), the host-root
 * /News/{id}, the privacy and contact pages, generated PNG images and stub media streams.
 * Start it with `java standin.server.MiaServer [port]` or MiaServer.start(port) from a test.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** The stand-in server: starts, stops, routes requests and exposes its live state to tests. */
public final class MiaServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Api api;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private MiaServer(HttpServer http) {
        this.http = http;
        this.store = new Store(rootUrl());
        this.api = new Api(store);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mia-standin-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 and the given port (0 picks a free one), with a fresh copy of the data. */
    public static MiaServer start(int port) {
        try {
            MiaServer server = new MiaServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": the value of the app's mia.server property. */
    public String rootUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The live state (the data file's collections as changed by requests); change it only while no request runs. */
    public JsonObject data() {
        return store.d;
    }

    public static void main(String[] args) throws InterruptedException {
        MiaServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.rootUrl());
        Thread.currentThread().join();
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = decode(ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/"));
            String method = ex.getRequestMethod().toUpperCase();
            if (path.startsWith("/api/")) {
                answerApi(ex, method, path.substring(5));
            } else if (path.startsWith("/News/")) {
                answerApi(ex, method, path.substring(1));
            } else if (path.startsWith("/img/")) {
                image(ex, path.substring(5));
            } else if (path.startsWith("/stream/")) {
                // Media paths always get an empty body here: .mp3 and other files send no bytes at
                // all, and a .m3u8 playlist lists no segments before #EXT-X-ENDLIST, so a player
                // given these URLs has nothing to play.
                boolean playlist = path.endsWith(".m3u8");
                send(ex, 200, playlist ? "application/vnd.apple.mpegurl" : path.endsWith(".mp3") ? "audio/mpeg" : "video/mp4",
                        (playlist ? "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n" : "").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/privacy")) {
                html(ex, "Privacy policy", "<p>Mia keeps only what it needs to run your account: your name, e-mail address, "
                        + "profile details, favourites, comments and ratings. We do not sell your data.</p>"
                        + "<p>Push notifications use a device token that you can turn off in the app settings.</p>"
                        + "<p>To have your account deleted, write to privacy@mia.example.</p>");
            } else if (path.equals("/contact")) {
                html(ex, "Contact us", "<p>Mia Broadcasting, Media Street, Manama.</p>"
                        + "<p>Phone: +973 1700 0000<br>E-mail: contact@mia.example</p>"
                        + "<p>You can also send a service request from the app's menu.</p>");
            } else if (path.startsWith("/pages/")) {
                html(ex, path.substring(7).replace('-', ' '), "<p>This page belongs to the stand-in server.</p>");
            } else if (path.equals("/")) {
                html(ex, "Mia stand-in server", "<p>The app's API is under <code>/api/</code>, for example "
                        + "<a href=\"/api/common/Appsettings/-330\">/api/common/Appsettings/-330</a>.</p>");
            } else {
                json(ex, 404, Store.fail("Not found: " + path));
            }
        } catch (Exception e) {
            json(ex, 500, Store.fail("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void answerApi(HttpExchange ex, String method, String path) throws Exception {
        Api.Call call = new Api.Call();
        call.raw = readAll(ex.getRequestBody());
        call.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(call.raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            call.body = new JsonParser().parse(text).getAsJsonObject();
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        call.token = auth == null ? null : auth.replaceFirst("(?i)^Bearer\\s+", "").trim();
        String language = ex.getRequestHeaders().getFirst("Accept-Language");
        JsonObject answer;
        synchronized (store) {
            store.ar = language != null && language.toLowerCase().startsWith("ar");
            JsonElement uid = call.token == null ? null : store.d.getAsJsonObject("sessions").get(call.token);
            store.user = uid == null ? null : store.userById(uid.getAsInt());
            answer = api.dispatch(method, path, call);
        }
        if (answer == null) {
            json(ex, 404, Store.fail("Not found: " + method + " /api/" + path));
        } else {
            json(ex, 200, answer);
        }
    }

    private static String decode(String rawPath) throws UnsupportedEncodingException {
        String[] segments = rawPath.split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            segments[i] = URLDecoder.decode(segments[i].replace("+", "%2B"), "UTF-8").replace('/', ' ');
        }
        return String.join("/", segments);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void json(HttpExchange ex, int code, JsonObject o) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** /img/{name}.png: an uploaded photo, or a small PNG coloured after the name (size from ?size=W_H, shrunk tenfold). */
    private void image(HttpExchange ex, String name) throws IOException {
        byte[] upload = name.startsWith("uploads/") ? store.uploads.get(name.substring(8).replace(".png", "")) : null;
        if (upload != null) {
            send(ex, 200, "image/png", upload);
            return;
        }
        int w = 64, h = 36;
        Matcher m = Pattern.compile("size=(\\d+)_(\\d+)").matcher(String.valueOf(ex.getRequestURI().getQuery()));
        if (m.find()) {
            w = Math.max(8, Integer.parseInt(m.group(1)) / 10);
            h = Math.max(8, Integer.parseInt(m.group(2)) / 10);
        }
        final int width = w, height = h;
        send(ex, 200, "image/png", images.computeIfAbsent(name + width + "x" + height, k -> png(name, width, height)));
    }

    /** A width x height RGB PNG: a gradient in a colour taken from the name. */
    static byte[] png(String name, int width, int height) {
        int hash = name.hashCode();
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < height; y++) {
                    z.write(0);
                    for (int x = 0; x < width; x++) {
                        int shade = 60 + 140 * x / width;
                        z.write(((hash >> 16) & 0xff) * shade / 255);
                        z.write(((hash >> 8) & 0xff) * shade / 255);
                        z.write((hash & 0xff) * shade / 255);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typed = ByteBuffer.allocate(4 + data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data).array();
        CRC32 crc = new CRC32();
        crc.update(typed);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typed);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                String content = part.substring(head + 4);
                content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
                parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }
}
