package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (Constants.WEB_ROOT, http://api.shop.example:90/), for tests and the
 * start: one in-memory HTTP server on port 90 of this machine (the address the hosts file gives that name), seeded from seed.json beside this file. Each path
 * has one handler in a single table; the handlers (the *Api classes here) read the app's parameters,
 * keep the state in {@link #db} and answer in the app's envelope {status, msg, type, data}.
 */
public class Backend {

    /** A handler for one path; returns the envelope's data (JsonObject, JsonArray or String). */
    public interface Api {
        Object handle(Req r) throws Fail;
    }

    /** Ends a call with a status other than 0 and its msg. */
    public static class Fail extends Exception {
        final int status;

        public Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }

        public Fail(String msg) {
            this(1, msg);
        }
    }

    /** One call: its form (or query) parameters, uploaded files, and the caller's account. */
    public static class Req {
        public final Map<String, String> p = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        public final String path;

        Req(String path) {
            this.path = path;
        }

        public String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The account of the token "t"; fails when the token is missing or ended. */
        public JsonObject account() throws Fail {
            String mobile = sessions.get(get("t"));
            if (mobile == null) {
                throw new Fail("登录已失效，请重新登录");
            }
            return accountOf(mobile);
        }

        /** The account's current shop. */
        public JsonObject shop() throws Fail {
            return shopById(account().get("shopId").getAsString());
        }
    }

    public static final String ROOT = "http://api.shop.example:90/";
    private static final Map<String, Api> table = new HashMap<String, Api>();
    /** token → mobile of the logged-in account */
    static final Map<String, String> sessions = new HashMap<String, String>();
    static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** All state: the seed data, then changed by the app's calls. */
    public static JsonObject db;
    /** The billing stand-in answers unpaid; only test code sets this. */
    public static volatile boolean paymentPaid = false;
    private static HttpServer server;
    private static int counter = 1000;

    /** Starts the server once per JVM (tests and the start call this). */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        reset();
        AccountApi.register();
        OrderApi.register();
        GoodsApi.register();
        ShopApi.register();
        AuthApi.register();
        MarketingApi.register();
        CustomerApi.register();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.shop.example"), 90), 50);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                serve(ex);
            }
        });
        server.start();
    }

    /** Back to the seed data, with no sessions. */
    public static synchronized void reset() throws Exception {
        File seed = new File("stubs/server/backend/seed.json");
        db = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        sessions.clear();
        paymentPaid = false;
    }

    static void on(String path, Api api) {
        table.put(path, api);
    }

    /** The handler registered so far for path, or null (for an area that serves part of another's path). */
    static Api handler(String path) {
        return table.get(path);
    }

    /** Keeps the uploaded picture under the form part; answers its url and dburl (the url below the root). */
    static JsonObject upload(Req r, String part) throws Fail {
        r.account();
        byte[] image = r.files.get(part);
        if (image == null || image.length == 0) {
            throw new Fail("请选择图片");
        }
        String url = keepUpload(image);
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        data.addProperty("dburl", url.substring(ROOT.length()));
        return data;
    }

    /** A new id, unique within the run. */
    public static synchronized String nextId() {
        return String.valueOf(++counter);
    }

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                byte[] body = uploads.get(path.substring(6));
                send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body);
                return;
            }
            Req r = new Req(path);
            parseForm(r, ex.getRequestURI().getRawQuery());
            readBody(ex, r);
            Api api = table.get(path);
            JsonObject env = new JsonObject();
            if (api == null) {
                send(ex, 404, new byte[0]);
                return;
            }
            Object data;
            synchronized (Backend.class) {
                try {
                    data = api.handle(r);
                    env.addProperty("status", 0);
                    env.addProperty("msg", "操作成功");
                } catch (Fail f) {
                    data = "";
                    env.addProperty("status", f.status);
                    env.addProperty("msg", f.getMessage());
                }
            }
            if (data instanceof byte[]) {
                send(ex, 200, (byte[]) data);
                return;
            }
            JsonElement d = data instanceof JsonElement ? (JsonElement) data : new JsonPrimitive(String.valueOf(data));
            env.addProperty("type", d.isJsonObject() ? "object" : d.isJsonArray() ? "array" : "string");
            env.add("data", d);
            send(ex, 200, env.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, new byte[0]);
            } catch (Exception ignored) {
            }
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws Exception {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void readBody(HttpExchange ex, Req r) throws Exception {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        byte[] body = buf.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0]);
        } else {
            parseForm(r, new String(body, StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(Req r, String form) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                r.p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(Req r, byte[] body, String boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = between(headers, "name=\"", "\"");
            if (headers.contains("filename=\"")) {
                r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String from, String to) {
        int i = s.indexOf(from) + from.length();
        return s.substring(i, s.indexOf(to, i));
    }

    /** Keeps an uploaded file and answers the URL that serves it back. */
    public static String keepUpload(byte[] bytes) {
        String name = nextId() + ".jpg";
        uploads.put(name, bytes);
        return ROOT + "files/" + name;
    }

    // ---- lookups in db ----

    public static JsonObject accountOf(String mobile) {
        for (JsonElement a : db.getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject shopById(String id) {
        return find(db.getAsJsonArray("shops"), "shopId", id);
    }

    /** The element of list whose key equals value, or null. */
    public static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The page pageNo (from 1) of list: {isNext, result}. */
    public static JsonObject page(JsonArray list, int pageNo, int pageSize) {
        JsonArray result = new JsonArray();
        int from = (Math.max(pageNo, 1) - 1) * pageSize;
        for (int i = from; i < Math.min(list.size(), from + pageSize); i++) {
            result.add(list.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("isNext", list.size() > from + pageSize);
        page.add("result", result);
        return page;
    }
}
