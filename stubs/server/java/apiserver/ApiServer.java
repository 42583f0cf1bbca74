// Stand-in (stubs/) for the app's API server: HTTP front (JDK HttpServer), uploads/files, and the public API for tests.
package apiserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static apiserver.Json.obj;

/**
 * Serves, under http://127.0.0.1:PORT:
 * <ul>
 * <li>{@code /app/v1/<endpoint>} (GET or POST): the app's API; POST bodies are one JSON object,
 * GET params come from the query. Replies are one JSON object with code 0; a business error is
 * HTTP 200 with header {@code api: 1} and {@code {"code":N,"msg":"..."}}.</li>
 * <li>{@code /event/log} (also {@code /app/v1/log}): the event log form post.</li>
 * <li>{@code POST /upload} (multipart token, key, file) and {@code GET /files/<key>}: the upload storage.</li>
 * <li>{@code GET /h5/<article|video>/<sn>}: the page a share or article link opens.</li>
 * </ul>
 * The seed is read from the system property {@code apiserver.seed}, else from
 * {@code stubs/server/seed.json} found from the working directory or one of its parents.
 */
public final class ApiServer {
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Api api;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        api = new Api(new Store(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8), baseUrl));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with the seed data. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("API server could not start: " + e, e);
        }
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server listening on " + server.baseUrl()
                + " (API base " + server.baseUrl() + "/app/v1, event log " + server.baseUrl() + "/event)");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- for tests --------------------------------------------------------------------------

    /** The params of each /sys/report_error received, as JSON text ({code, time, content}). */
    public synchronized List<String> errorReports() {
        return new ArrayList<>(api.errorReports);
    }

    /** Each /log form received: time, contents, sign, and the headers uid and clientinfo. */
    public synchronized List<Map<String, String>> eventLogs() {
        return new ArrayList<>(api.eventLogs);
    }

    /** The last SMS code issued for this mobile and type (1 login, 2 bind), or null. */
    public synchronized String smsCode(String mobile, int type) {
        return api.smsCodes.get(type + ":" + mobile);
    }

    /** A ticket (Server-Token) for a new session of an existing user, e.g. a seeded one. */
    public synchronized String ticketFor(String userId) {
        return Json.str(api.session(api.st.users.get(userId)), "ticket");
    }

    /** Push tokens sent with /sys/update_token, keyed "<user id or empty>:<channel>". */
    public synchronized Map<String, String> pushTokens() {
        return new LinkedHashMap<>(api.pushTokens);
    }

    /** Makes /sys/check_update offer this version (forced or not); the package is files/app.apk. */
    public synchronized void setUpdate(String version, String content, boolean force) {
        api.release = obj("version", version, "content", content, "url", baseUrl + "/files/app.apk");
        api.forceUpdate = force;
        if (!files.containsKey("app.apk")) putFile("app.apk", ("stand-in package " + version).getBytes(StandardCharsets.UTF_8));
    }

    /** Back to "no update". */
    public synchronized void clearUpdate() {
        api.release = null;
        api.forceUpdate = false;
    }

    /** Stores bytes served at files/<key>. */
    public synchronized void putFile(String key, byte[] bytes) {
        files.put(key, bytes);
    }

    /** The bytes stored at files/<key> (uploaded or put), or null. */
    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** Lists an offline package in /v3/misc/resource, its zip served at files/packages/<id>_<version>.zip. */
    public synchronized void addPackage(String packageId, String version, byte[] zip) {
        String key = "packages/" + packageId + "_" + version + ".zip";
        putFile(key, zip);
        api.packages.removeIf(p -> packageId.equals(Json.str(p, "packageId")));
        api.packages.add(obj("packageId", packageId, "url", baseUrl + "/files/" + key, "version", version, "md5", md5(zip)));
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/files/") && "GET".equals(method)) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.equals("/upload") && "POST".equals(method)) {
                upload(ex, body);
            } else if (path.startsWith("/h5/")) {
                page(ex, path);
            } else if (path.equals("/event/log") || path.equals("/app/v1/log") || path.equals("/log")) {
                eventLog(ex, body);
            } else {
                api(ex, path.startsWith("/app/v1/") ? path.substring("/app/v1".length()) : path, method, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8", obj("code", 500, "msg", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, String method, byte[] body) throws IOException {
        Api.Handler handler = api.routes.get(path);
        if (handler == null) {
            System.err.println("apiserver: no endpoint " + method + " " + path);
            json(ex, 404, obj("code", 404, "msg", "没有这个接口: " + path), false);
            return;
        }
        JsonObject reply;
        boolean error = false;
        synchronized (this) {
            try {
                JsonObject params = "GET".equals(method) ? query(ex.getRequestURI().getRawQuery())
                        : Json.parse(new String(body, StandardCharsets.UTF_8));
                String ticket = ex.getRequestHeaders().getFirst("Server-Token");
                Store.User viewer = api.userOf(ticket);
                reply = handler.handle(new Api.Call(params, viewer, viewer == null && ticket != null && !ticket.trim().isEmpty()));
                reply = reply.deepCopy();
                reply.addProperty("code", 0);
                reply.addProperty("msg", reply.has("msg") ? Json.str(reply, "msg") : "");
            } catch (Api.Error e) {
                reply = obj("code", e.code, "msg", e.getMessage());
                error = true;
            } catch (com.google.gson.JsonParseException e) {
                reply = obj("code", 10001, "msg", "请求格式不正确");
                error = true;
            }
        }
        json(ex, 200, reply, error);
    }

    private void eventLog(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
        String uid = ex.getRequestHeaders().getFirst("uid");
        String info = ex.getRequestHeaders().getFirst("clientinfo");
        form.put("uid", uid != null ? uid : "");
        form.put("clientinfo", info != null ? info : "");
        synchronized (this) {
            api.eventLogs.add(form);
        }
        json(ex, 200, obj("code", 0, "msg", ""), false);
    }

    /** Multipart form: token (an issued upload key), optional key, file. Replies {key, hash}. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            json(ex, 400, obj("error", "multipart/form-data expected"), false);
            return;
        }
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        Map<String, String> fields = new HashMap<>();
        byte[] data = null;
        String fileType = "application/octet-stream";
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headEnd < 0 ? start : headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attribute(head, "name");
            if ("file".equals(name)) {
                data = value;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) fileType = line.substring(13).trim();
                }
            } else if (name != null) {
                fields.put(name, new String(value, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        synchronized (this) {
            if (!api.uploadKeys.contains(fields.get("token"))) {
                json(ex, 401, obj("error", "bad token"), false);
                return;
            }
            if (data == null) {
                json(ex, 400, obj("error", "file is missing"), false);
                return;
            }
            String hash = md5(data);
            String key = fields.get("key") != null && !fields.get("key").isEmpty() ? fields.get("key") : hash;
            files.put(key, data);
            fileTypes.put(key, fileType);
            json(ex, 200, obj("key", key, "hash", hash), false);
        }
    }

    private void serveFile(HttpExchange ex, String key) throws IOException {
        byte[] data;
        String type;
        synchronized (this) {
            data = files.get(key);
            type = fileTypes.getOrDefault(key, guessType(key));
        }
        if (data == null && key.startsWith("seed/") && key.endsWith(".png")) {
            data = png(160, 90, 0x404040 | (key.hashCode() & 0xbfbfbf));   // a plain colour image per seeded picture
        }
        if (data == null) {
            json(ex, 404, obj("error", "no such file"), false);
        } else {
            send(ex, 200, type, data);
        }
    }

    /** A small page for an article or video link (what the web view shows). */
    private void page(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        String title = null;
        String text = "";
        synchronized (this) {
            if (parts.length == 4 && "article".equals(parts[2]) && api.st.articles.containsKey(parts[3])) {
                title = api.st.articles.get(parts[3]).title;
                text = api.st.articles.get(parts[3]).body;
            } else if (parts.length == 4 && "video".equals(parts[2]) && api.st.video(parts[3]) != null) {
                title = api.st.video(parts[3]).title;
                text = api.st.video(parts[3]).intro;
            }
        }
        if (title == null) {
            send(ex, 404, "text/html; charset=UTF-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1><p>" + escape(text) + "</p></body></html>";
        send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange ex, int status, JsonObject body, boolean apiError) throws IOException {
        if (apiError) ex.getResponseHeaders().set("api", "1");
        send(ex, status, "application/json; charset=UTF-8", Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    // ---- small helpers ----------------------------------------------------------------------

    private static File seedFile() {
        String prop = System.getProperty("apiserver.seed");
        if (prop != null) return new File(prop);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/seed.json");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("seed.json not found: set -Dapiserver.seed=<path to stubs/server/seed.json>");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static JsonObject query(String raw) {
        JsonObject o = new JsonObject();
        form(raw).forEach(o::addProperty);
        return o;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String guessType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (k.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A one-colour RGB PNG. */
    private static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (w * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
