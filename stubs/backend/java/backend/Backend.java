package backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend server (which is not to be had here): a small HTTP server on
 * 127.0.0.1 that keeps its state in memory and answers in the envelope that the app's BaseModel
 * reads: {"code": 0, "msg": "ok", "data": ...}, or {"code": N, "msg": "..."} for an error.
 * Each area of the app registers its endpoints from its own class (see {@link #start(int)}).
 * Run it alone with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.Backend
 */
public final class Backend {

    /** An endpoint: computes the answer's data from the request and the state. */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /** An error answer: its code and message reach the app's LoaderListener.onLoadError. */
    public static final class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> areas = new ConcurrentHashMap<>();
    public final Accounts accounts = new Accounts();

    private Backend(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static Backend start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Backend backend = new Backend(http);
        http.createContext("/", backend::serve);
        backend.registerAreas();
        http.start();
        return backend;
    }

    private void registerAreas() {
        // Each area's endpoints; one line an area.
        AccountApi.register(this);
        MineApi.register(this);
        HomeApi.register(this);
        RecordApi.register(this);
        WalletApi.register(this);
        ChargeApi.register(this);
        CarApi.register(this);
        StationApi.register(this);
        MessageApi.register(this);
        InvoiceApi.register(this);
    }

    /** Registers an area's object so that other areas can reach its state. */
    public <T> T area(Class<T> type, T area) {
        areas.put(type, area);
        return area;
    }

    public <T> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Serves these bytes as they are at this path (e.g. an uploaded photo), outside the JSON envelope. */
    public void serveFile(String path, byte[] content) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Handler handler = routes.get(exchange.getRequestURI().getPath());
            if (handler == null) {
                throw new ApiError(404, "no such endpoint: " + exchange.getRequestURI().getPath());
            }
            Request request = new Request(this, exchange, readBody(exchange));
            if (!signed(request)) {
                throw new ApiError(403, "签名错误");
            }
            Object data;
            synchronized (this) {
                data = handler.handle(request);
            }
            answer.put("code", 0);
            answer.put("msg", "ok");
            answer.put("data", data);
        } catch (ApiError e) {
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            answer.put("code", 500);
            answer.put("msg", String.valueOf(e));
        }
        byte[] body = JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The app signs each request (HttpClient.addHttpParams): did = android id + "brand", t = epoch
     * seconds, g_tk = md5 of lower("vendor__" + android id + "__xian__" + path + "__" + t + "__company").
     */
    static boolean signed(Request request) {
        String did = request.param("did");
        String t = request.param("t");
        String tk = request.param("g_tk");
        if (did == null || !did.endsWith("brand") || t == null || tk == null) {
            return false;
        }
        String text = "vendor__" + did.substring(0, did.length() - 5) + "__xian__" + request.path + "__" + t + "__company";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toLowerCase().getBytes(StandardCharsets.UTF_8));
            return tk.equals(String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8080);
        Backend backend = start(port);
        System.out.println("backend stand-in on " + backend.baseUrl());
    }
}
