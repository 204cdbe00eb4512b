package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in, stations area: a small seed of stations whose piles are the charging area's
 * piles ({@link ChargeApi#piles}, by their "station_id"), so that a pile being charged shows as in
 * use. Endpoints: /station/detail, /station/piles, /station/collect and /station/cancelcollect (each
 * user's favourites), /station/collectlist (paged) and /comment/add (a comment on a pile or station,
 * kept with the station and in the user's comments, {@link MineApi#addComment}).
 * /station/allsites lists every station (its id, title and geo) for the station map.
 */
public final class StationApi {

    /** The stations by id, in StationDetailModel's field names (without the computed ones). */
    private final Map<String, Map<String, Object>> stations = new LinkedHashMap<>();
    /** Each user's favourite station ids, in the order they were added. */
    private final Map<Object, Set<String>> favourites = new LinkedHashMap<>();
    private Backend backend;

    static void register(Backend b) {
        StationApi api = b.area(StationApi.class, new StationApi());
        api.backend = b;
        api.station("1", "易电高新站", 34.2321, 108.8845, "西安市高新区锦业路1号", "029-88880001", 4.5f);
        api.station("2", "易电会展站", 34.1990, 108.9610, "西安市曲江新区会展中心东侧", "029-88880002", 4.0f);
        b.route("/station/allsites", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> s : api.stations.values()) {
                Map<String, Object> info = new LinkedHashMap<>(s);
                info.keySet().retainAll(Arrays.asList("station_id", "title", "geo"));
                all.add(info);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("lists", all);
            return data;
        });
        b.route("/station/detail", api::detail);
        b.route("/station/piles", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("piles", api.piles(api.find(req.require("id"))));
            return data;
        });
        b.route("/station/collect", req -> api.collect(req, true));
        b.route("/station/cancelcollect", req -> api.collect(req, false));
        b.route("/station/collectlist", api::collectList);
        b.route("/comment/add", api::comment);
    }

    private void station(String id, String title, double lat, double lng, String location, String phone, float score) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("station_id", id);
        s.put("title", title);
        Map<String, Object> geo = new LinkedHashMap<>();
        geo.put("latitude", lat);
        geo.put("longitude", lng);
        geo.put("location", location);
        s.put("geo", geo);
        s.put("carrier_id", 1);
        s.put("carrier_name", "易电运营");
        s.put("carr_phone", phone);
        s.put("score", score);
        s.put("open_time", "00:00-24:00");
        s.put("opr_state", 1);
        s.put("is_public", 1);
        s.put("pay_model", "2");
        s.put("pay_model_desc", "支付宝,微信,余额");
        s.put("is_network", 1);
        s.put("park_expense", "前两小时免费");
        s.put("park_free", 1);
        s.put("pics", new ArrayList<>(Arrays.asList("/pics/station" + id + ".png")));
        s.put("comment", new ArrayList<Map<String, Object>>());
        stations.put(id, s);
    }

    private Map<String, Object> find(String id) throws Backend.ApiError {
        Map<String, Object> station = stations.get(id);
        if (station == null) {
            throw new Backend.ApiError(20, "电站不存在");
        }
        return station;
    }

    /** The station's piles, in PileInfo's field names; a free pile with a running charge is in use (1). */
    private List<Map<String, Object>> piles(Map<String, Object> station) {
        List<Map<String, Object>> piles = new ArrayList<>();
        ChargeApi charge = backend.area(ChargeApi.class);
        for (Map<String, Object> pile : ChargeApi.piles.values()) {
            if (station.get("station_id").equals(pile.get("station_id"))) {
                int state = (Integer) pile.get("state");
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("pile_id", pile.get("pile_id"));
                info.put("pile_no", pile.get("e_pile_code"));
                info.put("inter_type", Integer.valueOf((String) pile.get("inter_type")));
                info.put("soc", pile.get("soc"));
                info.put("state", state == 0 && charge.inUse((String) pile.get("e_pile_code")) ? 1 : state);
                info.put("movecar_phone", station.get("carr_phone"));
                piles.add(info);
            }
        }
        return piles;
    }

    /** The station with its counts of fast and slow piles (all and free), prices, score and the user's favourite. */
    private Map<String, Object> summary(Map<String, Object> station, Object userId) {
        Map<String, Object> data = new LinkedHashMap<>(station);
        int fast = 0, slow = 0, freeFast = 0, freeSlow = 0;
        for (Map<String, Object> pile : piles(station)) {
            boolean isFast = Integer.valueOf(1).equals(pile.get("inter_type"));
            boolean free = Integer.valueOf(0).equals(pile.get("state"));
            if (isFast) {
                fast++;
                freeFast += free ? 1 : 0;
            } else {
                slow++;
                freeSlow += free ? 1 : 0;
            }
        }
        data.put("fast_num", fast);
        data.put("slow_num", slow);
        data.put("total_num", fast + slow);
        data.put("hasFast", fast > 0 ? 1 : 0);
        data.put("hasSlow", slow > 0 ? 1 : 0);
        data.put("s_quickNum", freeFast);
        data.put("s_slowNum", freeSlow);
        data.put("s_freeQuicknum", fast);
        data.put("s_freeSlownum", slow);
        data.put("free_pile_num", freeFast + freeSlow);
        Map<String, Object> freeState = new LinkedHashMap<>();
        freeState.put("free_quick_num", freeFast);
        freeState.put("free_slow_num", freeSlow);
        data.put("free_state", freeState);
        for (Map<String, Object> pile : ChargeApi.piles.values()) {
            if (station.get("station_id").equals(pile.get("station_id"))) {
                data.put("elec_price", pile.get("elec_price"));
                data.put("serv_price", pile.get("serv_price"));
                data.put("elect_prices", pile.get("elect_prices"));
                break;
            }
        }
        List<?> comments = (List<?>) station.get("comment");
        if (!comments.isEmpty()) {
            float sum = 0;
            for (Object c : comments) {
                sum += ((Number) ((Map<?, ?>) c).get("score")).floatValue();
            }
            data.put("score", sum / comments.size());
        }
        data.put("is_collected", userId != null && favourites(userId).contains(station.get("station_id")) ? 1 : 0);
        return data;
    }

    private Set<String> favourites(Object userId) {
        return favourites.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private Object detail(Request req) throws Backend.ApiError {
        Map<String, Object> user = req.userOrNull();
        return summary(find(req.require("id")), user == null ? null : user.get("user_id"));
    }

    private Object collect(Request req, boolean add) throws Backend.ApiError {
        Object userId = req.user().get("user_id");
        String id = (String) find(req.require("id")).get("station_id");
        if (add) {
            favourites(userId).add(id);
        } else if (!favourites(userId).remove(id)) {
            throw new Backend.ApiError(21, "未收藏此电站");
        }
        return null;
    }

    private Object collectList(Request req) throws Backend.ApiError {
        Object userId = req.user().get("user_id");
        List<Map<String, Object>> all = new ArrayList<>();
        for (String id : favourites(userId)) {
            all.add(summary(stations.get(id), userId));
        }
        int size = Math.max(1, req.intParam("pagesize", 10));
        int from = Math.min(all.size(), (Math.max(1, req.intParam("page", 1)) - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("info", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return data;
    }

    /** A comment with a score of 1 to 5, on the pile (pile_id) or else the station (sid) it names. */
    @SuppressWarnings("unchecked")
    private Object comment(Request req) throws Backend.ApiError {
        Map<String, Object> user = req.user();
        int score = req.intParam("score", 0);
        if (score < 1 || score > 5) {
            throw new Backend.ApiError(10, "请为电桩评分");
        }
        Map<String, Object> station = null;
        String pileId = req.param("pile_id");
        for (Map<String, Object> pile : ChargeApi.piles.values()) {
            if (pile.get("pile_id").equals(pileId)) {
                station = stations.get(pile.get("station_id"));
            }
        }
        if (station == null && req.param("sid") != null) {
            station = stations.get(req.param("sid"));
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("comment", req.param("comment") == null ? "" : req.param("comment").trim());
        comment.put("score", score);
        comment.put("pile_id", pileId);
        comment.put("pile_name", station != null ? station.get("title") : req.param("pile_name"));
        Map<String, Object> stored = backend.area(MineApi.class).addComment(user, comment);
        if (station != null) {
            ((List<Map<String, Object>>) station.get("comment")).add(0, stored);
        }
        return null;
    }
}
