/*
 * Stand-in for the app's server (the *.example hosts in the code), which can't be had here:
 * a small working replacement on the JDK's HTTP server. It answers the endpoints the code calls,
 * from its own in-memory state seeded from the data files in stubs/server/data; what a request
 * changes, later replies show. Started in-process by the tests and by the start command on a free
 * loopback port, which it hands to the app through the system property jaldetor.api.
 */
package cn.jaldetor.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {

    /** One endpoint: answers a call with a JSON object, array, or string body. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** What a request carried. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> form = new HashMap<>();
        public JSONObject json = new JSONObject();
        public final String token;
        public final String body;
        /** A token a route hands out (login): sent back in the x-access-token header. */
        public String issuedToken;
        /** The Authorization header and the raw body (file uploads). */
        public String authorization;
        public byte[] bytes;

        Call(String method, String path, String rawQuery, String token, String contentType, String body) {
            this.method = method;
            this.path = path;
            this.token = token;
            this.body = body;
            parsePairs(rawQuery, query);
            if (body.startsWith("{")) {
                json = JSON.parseObject(body);
            } else if (contentType != null && contentType.contains("form")) {
                parsePairs(body, form);
            }
        }

        /** A parameter from the query, the form or the JSON body, in that order. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            return json.containsKey(name) ? json.getString(name) : null;
        }

        /** The last part of the path, for routes such as v3/product/category/{id}. */
        public String tail() {
            String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            return p.substring(p.lastIndexOf('/') + 1);
        }

        private static void parsePairs(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    into.put(k, v);
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
    }

    /** A request as it reached the server, for tests and for the log. */
    public static class Record {
        public final String method;
        public final String path;
        public final String body;

        Record(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final List<Record> received = new CopyOnWriteArrayList<>();
    /** Access token -> phone of the signed-in user. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Phone -> user object (user_id, phone_number, nick_name, member_level, ...). */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
    }

    /** Starts the server on a free loopback port and points the app at it (jaldetor.api). */
    public static ApiServer start() throws IOException {
        ApiServer s = new ApiServer();
        for (Routes area : Routes.ALL) {
            area.register(s);
        }
        s.server.start();
        System.setProperty("jaldetor.api", s.baseUrl());
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("jaldetor.api");
    }

    /** Registers an endpoint; a path ending in '/' also answers every path below it. */
    public void route(String path, Route route) {
        routes.put(path.startsWith("/") ? path : "/" + path, route);
    }

    /** Thrown by a route to answer with an HTTP status other than 200 and {code: status, msg}. */
    public static class Refusal extends Exception {
        public final int status;

        public Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** Status 401, which HttpClient hands to onLoginRequired. */
    public static class LoginRequired extends Refusal {
        public LoginRequired() {
            super(401, "请先登录");
        }
    }

    /** Status 601: the account needs a phone bound; HttpClient hands it to onBindingRequired. */
    public static class BindingRequired extends Refusal {
        public BindingRequired() {
            super(601, "请先绑定手机号");
        }
    }

    /** The user of the call's access token; throws LoginRequired (status 401) if there is none. */
    public JSONObject loggedIn(Call call) throws LoginRequired {
        JSONObject u = user(call);
        if (u == null) throw new LoginRequired();
        return u;
    }

    /** The user that a call's access token belongs to, or null. */
    public JSONObject user(Call call) {
        String phone = call.token == null ? null : sessions.get(call.token);
        return phone == null ? null : users.get(phone);
    }

    /** The folder of the seed files: stubs/server/data (it can be moved with -Djaldetor.seed). */
    static Path seedDir() {
        return Paths.get(System.getProperty("jaldetor.seed", "stubs/server/data"));
    }

    /** Reads a seed file of seedDir(). */
    public static Object seed(String name) {
        try {
            return JSON.parse(new String(Files.readAllBytes(seedDir().resolve(name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed file " + name, e);
        }
    }

    public static JSONObject ok() {
        JSONObject o = new JSONObject();
        o.put("code", 0);
        o.put("msg", "ok");
        return o;
    }

    public static JSONObject error(int code, String msg) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    private Route find(String path) {
        Route r = routes.get(path);
        if (r == null && !path.endsWith("/")) r = routes.get(path + "/");
        if (r != null) return r;
        String best = null;
        for (String p : routes.keySet()) {
            if (p.endsWith("/") && p.length() > 1 && path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] raw = readBytes(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        received.add(new Record(ex.getRequestMethod(), path, body));
        int status = 200;
        String out;
        String type = "application/json; charset=utf-8";
        byte[] bytes = null;
        Route route = find(path);
        // A PUT nothing else takes is a file upload to the storage route "ufile/", if one is registered.
        if (route == null && "PUT".equals(ex.getRequestMethod())) route = routes.get("/ufile/");
        if (route == null) {
            status = 404;
            out = error(404, "no such endpoint: " + path).toJSONString();
        } else {
            try {
                Call call = new Call(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("x-access-token"),
                        ex.getRequestHeaders().getFirst("Content-Type"), body);
                call.authorization = ex.getRequestHeaders().getFirst("Authorization");
                call.bytes = raw;
                Object result = route.handle(call);
                out = result instanceof String ? (String) result : JSON.toJSONString(result);
                if (result instanceof byte[]) {
                    bytes = (byte[]) result;
                    type = "image/png";
                }
                String token = call.issuedToken != null ? call.issuedToken : call.token;
                if (token != null) ex.getResponseHeaders().add("x-access-token", token);
            } catch (Refusal e) {
                status = e.status;
                out = error(e.status, e.getMessage()).toJSONString();
            } catch (Exception e) {
                status = 500;
                out = error(500, String.valueOf(e)).toJSONString();
            }
        }
        if (bytes == null) bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }
}
