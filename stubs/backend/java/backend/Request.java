package backend;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the backend stand-in: its query and form parameters, its files and its user.
 */
public final class Request {

    public final Backend backend;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Files of a multipart body, by field name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private final String cookie;

    Request(Backend backend, HttpExchange exchange, byte[] body) {
        this.backend = backend;
        this.path = exchange.getRequestURI().getPath();
        this.cookie = exchange.getRequestHeaders().getFirst("Cookie");
        params.putAll(Backend.parseForm(exchange.getRequestURI().getRawQuery()));
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(type, body, params, files);
        } else {
            params.putAll(Backend.parseForm(new String(body, StandardCharsets.UTF_8)));
        }
    }

    /** A parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** A parameter that must be present and not empty, else error 10. */
    public String require(String name) throws Backend.ApiError {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Backend.ApiError(10, "缺少参数 " + name);
        }
        return value;
    }

    public int intParam(String name, int defaultValue) {
        String value = params.get(name);
        try {
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The logged-in user that the Cookie header's token names, or null. */
    public Map<String, Object> userOrNull() {
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("token")) {
                return backend.accounts.byToken(kv[1]);
            }
        }
        return null;
    }

    /** The logged-in user, else error 100 (not logged in). */
    public Map<String, Object> user() throws Backend.ApiError {
        Map<String, Object> user = userOrNull();
        if (user == null) {
            throw new Backend.ApiError(100, "请先登录");
        }
        return user;
    }
}
