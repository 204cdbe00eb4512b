package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The backend stand-in's users: each user is a map with the fields of the app's User model.
 */
public final class Accounts {

    private final Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
    private final Map<String, String> idByPhone = new LinkedHashMap<>();
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final Map<String, String> idByToken = new LinkedHashMap<>();
    private int nextId = 10001;

    /** Makes a user with this phone and password. */
    public synchronized Map<String, Object> create(String phone, String password) {
        String id = String.valueOf(nextId++);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", id);
        user.put("phone", phone);
        user.put("nick", "");
        user.put("head", "");
        user.put("money", 0L);
        user.put("balance", 0L);
        user.put("cardCode", "");
        user.put("mycar", new ArrayList<>());
        byId.put(id, user);
        idByPhone.put(phone, id);
        passwords.put(id, password);
        return user;
    }

    public synchronized Map<String, Object> byPhone(String phone) {
        String id = idByPhone.get(phone);
        return id == null ? null : byId.get(id);
    }

    public synchronized Map<String, Object> byId(String id) {
        return byId.get(id);
    }

    public synchronized Map<String, Object> byToken(String token) {
        String id = idByToken.get(token);
        return id == null ? null : byId.get(id);
    }

    public synchronized boolean passwordMatches(Map<String, Object> user, String password) {
        return password != null && password.equals(passwords.get(String.valueOf(user.get("user_id"))));
    }

    public synchronized void setPassword(Map<String, Object> user, String password) {
        passwords.put(String.valueOf(user.get("user_id")), password);
    }

    /** Starts a session: a new token in the user's authinfo, which the app sends back as its cookie. */
    public synchronized Map<String, Object> logIn(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        idByToken.put(token, String.valueOf(user.get("user_id")));
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("token", token);
        auth.put("uid", user.get("user_id"));
        auth.put("expire", System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
        user.put("authinfo", auth);
        return user;
    }

    public synchronized void logOut(String token) {
        idByToken.remove(token);
    }
}
