// Replacement of the app's REST API server (the /prod-api/ API, uploaded/seeded files and the
// /html/ pages) for local runs and tests. State lives in memory and is rebuilt from
// stubs/data.json on every start(); nothing is written back to disk.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiStubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String API = "prod-api/";
    private static final Set<Integer> OPEN = Set.of(2, 3, 6, 9);
    private static final Map<Integer, String> STEP_OF_STATUS = Map.of(3, "1", 6, "2", 9, "3");
    private static final String[] STAGES = {"pickUp", "load", "finish"};
    private static final List<String> EDITABLE =
            List.of("name", "address", "sex", "carNo", "idCard", "age", "avatar", "remark");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d{0,18})-(\\d{0,18})");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern PART_NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** A failed API call: answered with HTTP 200 and {"code":code,"msg":msg}. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }
    private record Req(String arg, Headers headers, byte[] body, String query) {}
    private record Reply(int status, String type, byte[] body, Map<String, String> headers) {}
    private interface Route { JsonObject handle(Req r); }

    private final Map<String, Route> routes = new HashMap<>();
    private final JsonObject driver;
    private String passwordMd5;
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();   // orderId -> order
    private final Map<String, JsonObject> files = new LinkedHashMap<>();    // fileId -> record
    private final Map<String, byte[]> blobs = new HashMap<>();              // record path -> bytes
    private final Map<String, byte[]> pages = new HashMap<>();              // html file name -> bytes
    private final Set<String> tokens = new HashSet<>();
    private int nextFileId = 9001;
    private HttpServer server;
    private ExecutorService pool;

    private ApiStubServer(Path dir) throws IOException {
        JsonObject seed = JsonParser.parseString(
                Files.readString(dir.resolve("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        driver = seed.getAsJsonObject("driver").deepCopy();
        passwordMd5 = md5(driver.remove("password").getAsString());
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("statusName", statusName(status(o), o.get("orderType").getAsInt()));
            orders.put(str(o, "orderId"), o);
        }
        for (JsonElement e : seed.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            String path = str(f, "path");
            files.put(str(f, "fileId"), f);
            blobs.put(path, Files.readAllBytes(dir.resolve("files").resolve(path.substring(path.lastIndexOf('/') + 1))));
            try { nextFileId = Math.max(nextFileId, Integer.parseInt(str(f, "fileId")) + 1); } catch (NumberFormatException ignored) { }
        }
        try (DirectoryStream<Path> html = Files.newDirectoryStream(dir.resolve("html"), "*.html")) {
            for (Path p : html) pages.put(p.getFileName().toString(), Files.readAllBytes(p));
        }
        routes.put("POST client/login", this::login);
        routes.put("PUT client/updatePass", this::updatePass);
        routes.put("GET client/info", r -> ok(driver.deepCopy()));
        routes.put("PUT client/edit", this::edit);
        routes.put("GET client/order/current", r -> ok(list(o -> mine(o) && OPEN.contains(status(o)))));
        routes.put("PUT client/accept/{id}", r -> decide(r.arg(), true));
        routes.put("PUT client/refused/{id}", r -> decide(r.arg(), false));
        routes.put("GET client/order/{id}", r -> ok(order(r.arg()).deepCopy()));
        routes.put("POST client/order/submit", this::submit);
        routes.put("POST client/order/upload", r -> ok(upload(r, false)));
        routes.put("POST client/avatar", r -> ok(upload(r, true)));
        routes.put("GET client/order/his", this::history);
        routes.put("GET client/order/file/{id}", r -> ok(file(r.arg()).deepCopy()));
    }

    // ---- public API used by tests and the runner ----

    public static ApiStubServer start(int port) throws IOException {
        ApiStubServer s = new ApiStubServer(stubsDir());
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.pool);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Current status of an order, or -1 if there is no such order. */
    public synchronized int orderStatus(String orderId) {
        JsonObject o = orders.get(orderId);
        return o == null ? -1 : status(o);
    }

    /** stubs/ under the working directory (or the nearest parent that has stubs/data.json). */
    private static Path stubsDir() throws IOException {
        for (Path d = Path.of("").toAbsolutePath(); d != null; d = d.getParent()) {
            if (Files.isRegularFile(d.resolve("stubs/data.json"))) return d.resolve("stubs");
        }
        throw new IOException("stubs/data.json not found from " + Path.of("").toAbsolutePath());
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Reply r = dispatch(ex.getRequestMethod(), ex.getRequestURI(), ex.getRequestHeaders(), body);
            r.headers().forEach(ex.getResponseHeaders()::set);
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
            if (r.body().length > 0) ex.getResponseBody().write(r.body());
        } finally {
            ex.close();
        }
    }

    private synchronized Reply dispatch(String method, URI uri, Headers headers, byte[] body) {
        // A path starting with "//" (IMAGE_URL + "/path") parses as an authority; put it back.
        String path = (uri.getScheme() == null && uri.getAuthority() != null ? "//" + uri.getAuthority() : "") + uri.getPath();
        String rel = path.replaceAll("/{2,}", "/").replaceFirst("^/", "");
        if (method.equals("GET") && rel.startsWith("html/") && pages.containsKey(rel.substring(5))) {
            return new Reply(200, "text/html; charset=utf-8", pages.get(rel.substring(5)), Map.of());
        }
        String filePath = rel.startsWith(API) ? rel.substring(API.length()) : rel;
        if (method.equals("GET") && blobs.containsKey(filePath)) {
            return fileReply(filePath, blobs.get(filePath), headers.getFirst("Range"));
        }
        if (!rel.startsWith(API)) return notFound();
        String p = rel.substring(API.length()), arg = null, key = method + " " + p;
        Route route = routes.get(key);
        int slash = p.lastIndexOf('/');
        if (route == null && slash > 0 && slash < p.length() - 1) {
            arg = p.substring(slash + 1);
            key = method + " " + p.substring(0, slash + 1) + "{id}";
            route = routes.get(key);
        }
        if (route == null) return notFound();
        JsonObject reply;
        try {
            if (!key.equals("POST client/login")) checkToken(headers.getFirst("Authorization"));
            reply = route.handle(new Req(arg, headers, body, uri.getRawQuery()));
        } catch (Fail f) {
            reply = result(f.code, f.getMessage());
        } catch (RuntimeException e) {
            reply = result(500, "服务器内部错误：" + e);
        }
        return new Reply(200, "application/json;charset=UTF-8",
                GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), Map.of());
    }

    private static Reply notFound() {
        return new Reply(404, "application/json;charset=UTF-8",
                "{\"code\":404,\"msg\":\"资源不存在\"}".getBytes(StandardCharsets.UTF_8), Map.of());
    }

    private static Reply fileReply(String path, byte[] bytes, String range) {
        String type = contentType(path);
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            return new Reply(200, type, bytes, Map.of("Accept-Ranges", "bytes"));
        }
        long len = bytes.length, start, end = len - 1;
        if (m.group(1).isEmpty()) {                         // bytes=-N: the last N bytes
            start = Math.max(0, len - Long.parseLong(m.group(2)));
        } else {
            start = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) end = Math.min(end, Long.parseLong(m.group(2)));
        }
        if (start >= len || start > end) {
            return new Reply(416, type, new byte[0], Map.of("Content-Range", "bytes */" + len));
        }
        return new Reply(206, type, Arrays.copyOfRange(bytes, (int) start, (int) end + 1),
                Map.of("Content-Range", "bytes " + start + "-" + end + "/" + len, "Accept-Ranges", "bytes"));
    }

    private static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        return switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            case "csv" -> "text/csv; charset=utf-8";
            case "txt" -> "text/plain; charset=utf-8";
            case "xls" -> "application/vnd.ms-excel";
            case "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            default -> "application/octet-stream";
        };
    }

    // ---- API handlers (called under the lock) ----

    private JsonObject login(Req r) {
        JsonObject b = json(r);
        String user = str(b, "username"), pass = str(b, "password");
        if (user == null || pass == null || !user.equals(str(driver, "driverTel")) || !pass.equalsIgnoreCase(passwordMd5)) {
            throw new Fail(500, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return ok(data);
    }

    private void checkToken(String header) {
        String token = header == null ? null : header.replaceFirst("^Bearer ", "").trim();
        if (token == null || !tokens.contains(token)) throw new Fail(401, "登录状态已过期");
    }

    private JsonObject updatePass(Req r) {
        JsonObject b = json(r);
        String old = str(b, "oldPassword"), neu = str(b, "password");
        if (old == null || !old.equalsIgnoreCase(passwordMd5)) throw new Fail(500, "原密码错误");
        if (neu == null || !neu.matches("[0-9a-fA-F]{32}")) throw new Fail(500, "新密码格式不正确");
        passwordMd5 = neu.toLowerCase();
        return ok(null);
    }

    private JsonObject edit(Req r) {
        JsonObject b = json(r);
        String age = str(b, "age");
        if (age != null && !age.trim().matches("\\d{1,3}")) throw new Fail(500, "年龄格式不正确");
        for (String k : EDITABLE) {
            String v = str(b, k);
            if (v == null) continue;
            if (k.equals("age")) driver.addProperty(k, Integer.parseInt(v.trim()));
            else driver.addProperty(k, v);
        }
        driver.addProperty("updateTime", now());
        return ok(null);
    }

    private JsonObject decide(String id, boolean accept) {
        JsonObject o = order(id);
        if (!mine(o)) throw new Fail(500, "无权操作该订单");
        if (status(o) != 2) throw new Fail(500, "订单状态已变更，无法" + (accept ? "接单" : "拒单"));
        if (accept) {
            setStatus(o, 3);
            driver.addProperty("currentOrderId", numericId(o));
        } else {
            o.remove("driverId");
            o.remove("driverName");
            setStatus(o, 1);
        }
        return ok(null);
    }

    private JsonObject submit(Req r) {
        JsonObject b = json(r);
        JsonObject o = order(str(b, "orderId"));
        if (!mine(o)) throw new Fail(500, "无权操作该订单");
        String step = STEP_OF_STATUS.get(status(o));
        if (step == null || !step.equals(str(b, "step"))) throw new Fail(500, "订单状态已变更");
        JsonArray kept = new JsonArray();
        JsonElement list = b.get("files");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (!e.isJsonObject()) throw new Fail(500, "请求参数格式错误");
                String fileId = str(e.getAsJsonObject(), "fileId");
                if (fileId == null || !files.containsKey(fileId)) throw new Fail(500, "文件不存在");
                JsonObject f = new JsonObject();
                f.addProperty("fileId", fileId);
                f.addProperty("num", str(e.getAsJsonObject(), "num"));
                kept.add(f);
            }
        }
        String stage = STAGES[Integer.parseInt(step) - 1];
        o.add(stage + "Images", kept);                      // the photos submitted for this stage
        o.addProperty(stage + "DoneTime", now());
        setStatus(o, status(o) + 3);
        if (status(o) == 12 && driver.has("currentOrderId") && driver.get("currentOrderId").getAsInt() == numericId(o)) {
            driver.addProperty("currentOrderId", 0);
        }
        return ok(null);
    }

    private JsonObject upload(Req r, boolean avatar) {
        String type = r.headers().getFirst("Content-Type");
        Matcher bm = type == null ? null : BOUNDARY.matcher(type);
        if (bm == null || !type.toLowerCase().startsWith("multipart/") || !bm.find()) {
            throw new Fail(500, "请使用 multipart/form-data 上传文件");
        }
        String[] name = new String[1];
        byte[] data = filePart(r.body(), bm.group(1) != null ? bm.group(1) : bm.group(2), name);
        if (data == null) throw new Fail(500, "上传文件不能为空");
        String ext = name[0].substring(name[0].lastIndexOf('.') + 1).toLowerCase();
        if (!ext.matches("[a-z0-9]{1,5}")) ext = "png";
        String id = String.valueOf(nextFileId++), path = "profile/upload/" + id + "." + ext;
        JsonObject rec = new JsonObject();
        rec.addProperty("fileId", id);
        rec.addProperty("fileName", name[0].isEmpty() ? id + "." + ext : name[0]);
        rec.addProperty("fileType", ext);
        rec.addProperty("path", path);
        rec.addProperty("createBy", str(driver, "driverTel"));
        rec.addProperty("createTime", now());
        files.put(id, rec);
        blobs.put(path, data);
        if (avatar) driver.addProperty("avatar", path);
        JsonObject out = new JsonObject();
        out.addProperty("fileId", id);
        out.addProperty("filePath", path);
        return out;
    }

    /** Bytes of the multipart part named "file" (its filename goes to name[0]), or null if absent. */
    private static byte[] filePart(byte[] body, String boundary, String[] name) {
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, dash, 0);
        while (pos >= 0) {
            pos += dash.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') return null;  // closing delimiter
            int headEnd = indexOf(body, crlf2, pos);
            if (headEnd < 0) return null;
            int end = indexOf(body, next, headEnd + 4);
            if (end < 0) return null;
            String head = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
            Matcher n = PART_NAME.matcher(head);
            if (n.find() && n.group(1).equals("file")) {
                Matcher f = PART_FILENAME.matcher(head);
                name[0] = f.find() ? f.group(1) : "";
                return Arrays.copyOfRange(body, headEnd + 4, end);
            }
            pos = end + 2;                                   // at the next "--boundary"
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private JsonObject history(Req r) {
        String type = query(r.query(), "orderType");
        Integer orderType;
        try {
            orderType = type == null || type.isEmpty() ? null : Integer.valueOf(type.trim());
        } catch (NumberFormatException e) {
            throw new Fail(500, "订单类型参数错误");
        }
        JsonArray rows = list(o -> mine(o) && status(o) == 12
                && (orderType == null || o.get("orderType").getAsInt() == orderType));
        JsonObject out = result(200, "查询成功");
        out.addProperty("total", rows.size());
        out.add("rows", rows);
        return out;
    }

    // ---- helpers ----

    private JsonObject order(String id) {
        JsonObject o = id == null ? null : orders.get(id);
        if (o == null) throw new Fail(500, "订单不存在");
        return o;
    }

    private JsonObject file(String id) {
        JsonObject f = files.get(id);
        if (f == null) throw new Fail(500, "文件不存在");
        return f;
    }

    private JsonArray list(Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        for (JsonObject o : orders.values()) if (filter.test(o)) out.add(o.deepCopy());
        return out;
    }

    private boolean mine(JsonObject o) {
        String id = str(o, "driverId");
        return id != null && id.equals(str(driver, "driverId"));
    }

    private static int status(JsonObject o) { return o.get("status").getAsInt(); }

    private static void setStatus(JsonObject o, int s) {
        o.addProperty("status", s);
        o.addProperty("statusName", statusName(s, o.get("orderType").getAsInt()));
        o.addProperty("updateTime", now());
    }

    private static String statusName(int s, int orderType) {
        boolean in = orderType == 1;
        return switch (s) {
            case 1 -> "待派单";
            case 2 -> "待接单";
            case 3 -> "待提箱";
            case 6 -> in ? "待卸货" : "待装货";
            case 9 -> in ? "待还空箱" : "待落重箱";
            case 12 -> "已完成";
            default -> "未知状态";
        };
    }

    /** User.currentOrderId is an int in the app while orderId is a string. */
    private static int numericId(JsonObject o) {
        try { return Integer.parseInt(str(o, "orderId")); } catch (NumberFormatException e) { return 0; }
    }

    private static JsonObject json(Req r) {
        try {
            JsonElement e = JsonParser.parseString(new String(r.body(), StandardCharsets.UTF_8));
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) { }
        throw new Fail(500, "请求参数格式错误");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String query(String raw, String key) {
        if (raw == null) return null;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            if (k.equals(key)) return eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = result(200, "操作成功");
        if (data != null) o.add("data", data);
        return o;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
