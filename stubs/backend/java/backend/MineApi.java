package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, mine area: the user's profile fields (nickname, avatar, home and company
 * address), photo upload (served back at the URL it answers), the user's comments (paged; other
 * areas add comments with {@link #addComment}), feedback and third-party account binding.
 */
public final class MineApi {

    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    /** "type:openid" of each bound third-party account, to its user's id. */
    private final Map<String, Object> bound = new LinkedHashMap<>();
    private int photos;

    static void register(Backend b) {
        MineApi api = b.area(MineApi.class, new MineApi());

        b.route("/user/updateuserinfo", req -> {
            Map<String, Object> user = req.user();
            String nickname = req.param("nickname");
            if (nickname != null) {
                if (nickname.trim().isEmpty()) {
                    throw new Backend.ApiError(10, "昵称不能为空");
                }
                user.put("nick", nickname.trim());
            }
            for (String key : new String[]{"head", "address", "company"}) {
                if (req.param(key) != null) {
                    user.put(key, req.param(key));
                }
            }
            for (String key : new String[]{"home_lat", "home_lon", "company_lat", "company_lon"}) {
                if (req.param(key) != null) {
                    user.put(key, Double.parseDouble(req.param(key)));
                }
            }
            return null;
        });
        b.route("/photo/upload", req -> {
            req.user();
            byte[] image = req.files.get("image");
            if (image == null || image.length == 0) {
                throw new Backend.ApiError(10, "缺少参数 image");
            }
            String path = "/photo/file/" + (++api.photos) + ".png";
            b.serveFile(path, image);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", b.baseUrl() + path);
            return data;
        });
        b.route("/comment/mycomment", req -> {
            Object userId = req.user().get("user_id");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> comment : api.comments) {
                if (userId.equals(comment.get("user_id"))) {
                    mine.add(comment);
                }
            }
            int size = Math.max(1, req.intParam("pagesize", 10));
            int from = Math.min(mine.size(), (Math.max(1, req.intParam("page", 1)) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("lists", new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + size))));
            return data;
        });
        b.route("/user/feedback", req -> {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("user_id", req.user().get("user_id"));
            entry.put("content", req.require("content"));
            entry.put("time", System.currentTimeMillis() / 1000);
            api.feedback.add(entry);
            return null;
        });
        b.route("/user/bindAccount", req -> {
            Map<String, Object> user = req.user();
            String type = req.require("type");
            if (!type.equals("wx") && !type.equals("qq") && !type.equals("weibo")) {
                throw new Backend.ApiError(10, "不支持的账号类型");
            }
            String openid = req.require("openid");
            Object owner = api.bound.putIfAbsent(type + ":" + openid, user.get("user_id"));
            if (owner != null && !owner.equals(user.get("user_id"))) {
                throw new Backend.ApiError(60, "该账号已绑定其他用户");
            }
            user.put(type + "_openid", openid);
            return null;
        });
    }

    /**
     * Adds a user's comment on a pile (newest first): the comment's fields are the app's
     * StationDetailModel.CommentInfo fields (comment, score, tag, pile_name, pile_id); the
     * author's nick, head and the time are filled in here.
     */
    public synchronized Map<String, Object> addComment(Map<String, Object> user, Map<String, Object> comment) {
        Map<String, Object> stored = new LinkedHashMap<>(comment);
        stored.put("user_id", user.get("user_id"));
        stored.put("nick_name", user.get("nick"));
        stored.put("head", user.get("head"));
        stored.put("public_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        comments.add(0, stored);
        return stored;
    }

    /** The feedback texts received, oldest first. */
    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }
}
