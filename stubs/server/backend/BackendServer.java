package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own REST backend (nets/ApiService), which cannot be had here. It serves the
 * endpoints on 127.0.0.1 with the JDK's HttpServer, keeps its state in memory, seeded from
 * backend/seed.json, and computes every reply ResultBean {code, msg, data} from that state and the
 * request. Sign-in is by SMS code: {@link #smsCode(String)} reads the code a phone was sent, and the
 * token issued at login travels in the "token" header both ways. Uploads, and the COS and VOD upload
 * stand-ins (POST cos/&lt;bucket&gt;/&lt;key&gt;, POST vod/upload), store the bytes and serve them back; the
 * files that the seed names and jobs fetch (the update apk, a homework attachment, green-screen backgrounds,
 * plain placeholder pictures) ship in backend/files.
 * The endpoints are in {@link Routes}.
 */
public class BackendServer {

    /** A reply other than success: the code and message go to ResultBean. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        Object run(Req r) throws Exception;
    }

    /** One request: its query, JSON body, path variables and signed-in user. */
    class Req {
        String method, path, token;
        Map<String, String> query = new HashMap<>();
        List<String> vars = new ArrayList<>();
        byte[] raw;
        String contentType;
        JsonObject user;
        String tokenOut;

        String q(String k) {
            return query.get(k);
        }

        int qi(String k, int dflt) {
            String v = query.get(k);
            return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
        }

        String var(int i) {
            return vars.get(i);
        }

        JsonElement json() {
            String s = new String(raw, StandardCharsets.UTF_8).trim();
            return s.isEmpty() ? new JsonObject() : JsonParser.parseString(s);
        }

        JsonObject body() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String b(String k) {
            return s(body(), k);
        }

        String uid() {
            return s(user, "id");
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("^/|/$", "").replace("{}", "([^/]+)").replace("{*}", "(.+)") + "/?");
            this.open = open;
            this.handler = handler;
        }
    }

    final Gson gson = new Gson();
    final Random random = new Random();
    final JsonObject db;
    final Map<String, String> codes = new HashMap<>();   // phone -> SMS code
    final Map<String, String> tokens = new HashMap<>();  // token -> user id
    final Map<String, byte[]> files = new HashMap<>();   // path -> stored upload
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private int seq = 1000;
    private long clockOffset;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            // "${base}" in the seed's URLs stands for this server's base URL.
            db = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8).replace("${base}", baseUrl())).getAsJsonObject();
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        new Routes(this).register();
        http.start();
    }

    /** Starts a server on a free loopback port. */
    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to this phone, as the phone's owner would read it; null if none. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** Moves the server's clock forward, so that timed events (a draw, a seckill) come due. */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    void on(String method, String path, Handler h) {
        routes.add(new Route(method, path, false, h));
    }

    void open(String method, String path, Handler h) {
        routes.add(new Route(method, path, true, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) for (String kv : rq.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            r.raw = readAll(ex.getRequestBody());
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.token = ex.getRequestHeaders().getFirst("token");
            synchronized (this) {
                byte[] file = r.method.equals("GET") ? file(dec(r.path)) : null;
                if (file != null) {
                    out = file;
                    type = r.path.endsWith(".mp4") ? "video/mp4" : r.path.endsWith(".png") ? "image/png" : "application/octet-stream";
                } else {
                    JsonObject reply = dispatch(r);
                    out = reply == null ? null : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
                }
            }
            if (out == null) status = 404;
        } catch (Throwable e) {
            out = (e.getClass().getName() + ": " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        if (r.tokenOut != null) ex.getResponseHeaders().set("token", r.tokenOut);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out != null) os.write(out);
        }
    }

    /** An uploaded file, else one that ships beside seed.json under files/; null if neither. */
    private byte[] file(String path) throws IOException {
        if (files.containsKey(path) || !path.startsWith("files/")) return files.get(path);
        try (InputStream in = BackendServer.class.getResourceAsStream(path)) {
            return in == null ? null : readAll(in);
        }
    }

    private JsonObject dispatch(Req r) throws Exception {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!route.method.equals(r.method) || !m.matches()) continue;
            for (int i = 1; i <= m.groupCount(); i++) r.vars.add(dec(m.group(i)));
            JsonObject reply = new JsonObject();
            try {
                String uid = r.token == null ? null : tokens.get(r.token);
                r.user = uid == null ? null : opt("users", "id", uid);
                if (r.user == null && !route.open) throw new Fail(401, "登录已失效，请重新登录");
                JsonElement data = gson.toJsonTree(route.handler.run(r));
                reply.addProperty("code", 200);
                reply.addProperty("msg", "操作成功");
                reply.add("data", data);
            } catch (Fail f) {
                reply.addProperty("code", f.code);
                reply.addProperty("msg", f.getMessage());
            } catch (RuntimeException e) {   // a request without the fields the endpoint reads
                reply.addProperty("code", 500);
                reply.addProperty("msg", "请求参数有误");
            }
            return reply;
        }
        return null;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    // ------------------------------------------------------------ state helpers

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    long parseTime(String s) {
        try {
            return new SimpleDateFormat(s.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm").parse(s).getTime();
        } catch (Exception e) {
            throw new Fail(500, "时间格式错误");
        }
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    JsonObject add(String name, JsonObject row) {
        table(name).add(row);
        return row;
    }

    /** Rows of a table whose fields equal the given values; a null value does not filter. */
    List<JsonObject> where(String name, String... kv) {
        return filter(name, o -> {
            for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null && !kv[i + 1].equals(s(o, kv[i]))) return false;
            return true;
        });
    }

    List<JsonObject> filter(String name, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : table(name)) if (p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject opt(String name, String... kv) {
        List<JsonObject> l = where(name, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject one(String name, String... kv) {
        JsonObject o = opt(name, kv);
        if (o == null) throw new Fail(500, "记录不存在");
        return o;
    }

    void remove(String name, Predicate<JsonObject> p) {
        JsonArray a = table(name);
        for (int i = a.size() - 1; i >= 0; i--) if (p.test(a.get(i).getAsJsonObject())) a.remove(i);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static long l(JsonObject o, String k) {
        return (long) d(o, k);
    }

    /** Sets fields: put(o, "a", 1, "b", "x"). */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    /** Copies the body's non-null fields onto the row, leaving out the named keys. */
    static JsonObject merge(JsonObject row, JsonObject body, String... keep) {
        outer:
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            for (String k : keep) if (k.equals(e.getKey())) continue outer;
            if (!e.getValue().isJsonNull()) row.add(e.getKey(), e.getValue().deepCopy());
        }
        return row;
    }

    static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    static List<String> strings(JsonElement e) {
        List<String> l = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsString());
        return l;
    }

    static JsonObject items(List<JsonObject> l) {
        return obj("items", array(l), "total", l.size());
    }

    /** One page of a list, by the pageNo (from 1) and pageSize the app sends. */
    static JsonObject page(Req r, List<JsonObject> l) {
        int size = r.qi("pageSize", 0), no = Math.max(1, r.qi("pageNo", 1));
        if (size <= 0) return items(l);
        int from = Math.min(l.size(), (no - 1) * size);
        return put(items(l.subList(from, Math.min(l.size(), from + size))), "total", l.size(), "pageNo", no, "pageSize", size);
    }

    /** Stores uploaded bytes under a path that GET serves back, and answers its URL. */
    String store(String path, byte[] bytes) {
        files.put(path, bytes);
        StringBuilder url = new StringBuilder(baseUrl());
        try {
            for (String seg : path.split("/")) url.append(URLEncoder.encode(seg, "UTF-8").replace("+", "%20")).append('/');
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return url.substring(0, url.length() - 1);
    }

    /** The first file part of a multipart/form-data body, stored; answers its URL. */
    String storeMultipart(Req r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType == null ? "" : r.contentType);
        if (!m.find()) throw new Fail(500, "没有上传文件");
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(m.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!fn.find()) continue;
            String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = fn.group(1).replaceAll("[^\\w.\\-]", "_");
            return store("files/" + UUID.randomUUID().toString().substring(0, 8) + "-" + (name.isEmpty() ? "file" : name),
                    data.getBytes(StandardCharsets.ISO_8859_1));
        }
        throw new Fail(500, "没有上传文件");
    }
}
