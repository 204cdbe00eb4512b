package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, charging area: piles (a small seed, shared through {@link #piles}) and charging
 * sessions: /pile/chargingdata (a pile's rule and the user's running session), /pile/start and
 * /pile/end. A session advances with time at the pile's power (60 kW fast, 7 kW slow) into a
 * 60 kWh battery; its money is energy times the station's electricity and service prices. Ending it
 * makes the bill (RecordApi) and pays it from the user's balance ("money", fen) when that covers it;
 * else the bill stays unpaid and the user has a debt.
 */
public final class ChargeApi {

    static final double FAST_KW = 60, SLOW_KW = 7, BATTERY_KWH = 60;

    /**
     * The piles by pile code, in ChargeRuleInfo's field names, with the pile's "station_id" and its
     * "state": 0 free, else the PileStatus code a start gets (3 fault, 4 disconnected, 1000 offline).
     */
    public static final Map<String, Map<String, Object>> piles = new LinkedHashMap<>();

    static {
        pile("1001", "1", "易电高新站", "1", 1.0f, 0.8f, 20, 0);
        pile("1002", "1", "易电高新站", "2", 1.0f, 0.8f, 35, 0);
        pile("1003", "1", "易电高新站", "1", 1.0f, 0.8f, 20, 3);
        pile("2001", "2", "易电会展站", "1", 1.2f, 0.6f, 50, 0);
        pile("2002", "2", "易电会展站", "2", 1.2f, 0.6f, 30, 0);
        pile("2003", "2", "易电会展站", "1", 1.2f, 0.6f, 40, 1000);
    }

    /** Added to the clock, so that a session can be seen later than now. */
    public volatile long clockOffset;
    /** Sessions by sid: sid, user_id, pile_code, start (ms), soc (at start), end (ms, once ended). */
    private final Map<String, Map<String, Object>> sessions = new LinkedHashMap<>();
    private int nextSid = 1;
    private Backend backend;

    static void register(Backend b) {
        ChargeApi api = b.area(ChargeApi.class, new ChargeApi());
        api.backend = b;
        b.route("/pile/chargingdata", api::chargingData);
        b.route("/pile/start", api::start);
        b.route("/pile/end", api::end);
    }

    private static void pile(String code, String stationId, String site, String interType, float elec,
                             float serv, int soc, int state) {
        Map<String, Object> pile = new LinkedHashMap<>();
        pile.put("pile_id", "p" + code);
        pile.put("e_pile_code", code);
        pile.put("station_id", stationId);
        pile.put("site_name", site);
        pile.put("carr_id", 1);
        pile.put("carr_name", "易电运营");
        pile.put("inter_type", interType);
        pile.put("elec_price", elec);
        pile.put("serv_price", serv);
        pile.put("soc", soc);
        pile.put("state", state);
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("section", "00:00-24:00");
        price.put("items", Arrays.asList(String.format("电费 %.2f元/度", elec), String.format("服务费 %.2f元/度", serv)));
        pile.put("elect_prices", new ArrayList<>(Arrays.asList(price)));
        piles.put(code, pile);
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** The pile's rule; with sid that session's figures, else those of the user's running session there. */
    private Object chargingData(Request req) throws Backend.ApiError {
        Map<String, Object> pile = piles.get(req.require("pile_code"));
        if (pile == null) {
            throw new Backend.ApiError(-7, "未找到此桩，请核对桩编码");
        }
        Map<String, Object> user = req.userOrNull();
        Map<String, Object> session = null;
        String sid = req.param("sid");
        if (sid != null) {
            session = sessions.get(sid);
            if (session == null || user == null || !session.get("user_id").equals(user.get("user_id"))) {
                throw new Backend.ApiError(-6, "没有此充电记录");
            }
        } else if (user != null) {
            Map<String, Object> running = running("user_id", user.get("user_id"));
            if (running != null && running.get("pile_code").equals(pile.get("e_pile_code"))) {
                session = running;
            }
        }
        if (session != null) {
            return figures(session);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("soc", pile.get("soc"));
        data.put("ruleInfo", pile);
        return data;
    }

    private Object start(Request req) throws Backend.ApiError {
        Map<String, Object> user = req.user();
        Map<String, Object> pile = piles.get(req.param("pile_code"));
        if (pile == null) {
            return status(-7, null, "桩识别失败");
        }
        if (Integer.valueOf(1).equals(user.get("has_debt"))) {
            return status(8, null, "您有未支付的账单，请先支付");
        }
        Map<String, Object> own = running("user_id", user.get("user_id"));
        if (own != null) {
            return own.get("pile_code").equals(pile.get("e_pile_code"))
                    ? status(0, (String) own.get("sid"), "正在充电")
                    : status(-11, null, "您在其他电桩上有未完成的充电，请先结束");
        }
        int state = (Integer) pile.get("state");
        if (state != 0) {
            return status(state, null, null);
        }
        if (running("pile_code", pile.get("e_pile_code")) != null) {
            return status(1, null, null);
        }
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("sid", "S" + (nextSid++));
        session.put("user_id", user.get("user_id"));
        session.put("pile_code", pile.get("e_pile_code"));
        session.put("start", now());
        session.put("soc", pile.get("soc"));
        sessions.put((String) session.get("sid"), session);
        return status(0, (String) session.get("sid"), "启动成功");
    }

    private Object end(Request req) throws Backend.ApiError {
        Map<String, Object> user = req.user();
        Map<String, Object> session = sessions.get(req.require("sid"));
        if (session == null || !session.get("user_id").equals(user.get("user_id"))) {
            throw new Backend.ApiError(-6, "没有此充电记录");
        }
        if (session.containsKey("end")) {
            return figures(session);
        }
        session.put("end", now());
        Map<String, Object> data = figures(session);
        Map<String, Object> pile = piles.get(session.get("pile_code"));
        double energy = (Double) data.get("energy");
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("sid", session.get("sid"));
        bill.put("pile_id", pile.get("pile_id"));
        bill.put("title", pile.get("site_name"));
        bill.put("ePileCode", pile.get("e_pile_code"));
        bill.put("carrier_id", String.valueOf(pile.get("carr_id")));
        bill.put("carrierName", pile.get("carr_name"));
        bill.put("electory", data.get("electory"));
        bill.put("cost_time", Math.round((Double) data.get("time") * 60));
        bill.put("totalChargeMoney", Math.round(energy * (Float) pile.get("elec_price") * 100));
        bill.put("totalServiceMoney", Math.round(energy * (Float) pile.get("serv_price") * 100));
        String userId = String.valueOf(user.get("user_id"));
        bill = backend.area(RecordApi.class).addBill(userId, bill);
        long money = ((Number) bill.get("money")).longValue();
        long balance = ((Number) user.get("money")).longValue();
        if (balance >= money) {
            user.put("money", balance - money);
            bill.put("status", 2);
            backend.area(WalletApi.class).recordTrade(userId, 3, "充电消费", money);
        } else {
            user.put("has_debt", 1);
        }
        data.put("money", money);
        return data;
    }

    /** A session's figures at its end, or now while it runs, in PileChargingData's field names. */
    private Map<String, Object> figures(Map<String, Object> session) {
        Map<String, Object> pile = piles.get(session.get("pile_code"));
        boolean fast = "1".equals(pile.get("inter_type"));
        long end = session.containsKey("end") ? (Long) session.get("end") : now();
        long millis = Math.max(0, end - (Long) session.get("start"));
        int startSoc = (Integer) session.get("soc");
        double kw = fast ? FAST_KW : SLOW_KW;
        double energy = Math.min(kw * millis / 3_600_000.0, BATTERY_KWH * (100 - startSoc) / 100);
        boolean full = energy >= BATTERY_KWH * (100 - startSoc) / 100;
        int voltage = fast ? 380 : 220;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sid", session.get("sid"));
        data.put("status", session.containsKey("end") ? 2 : 1);
        data.put("energy", energy);
        data.put("electory", String.format("%.2f", energy));
        data.put("money", Math.round(energy * ((Float) pile.get("elec_price") + (Float) pile.get("serv_price")) * 100));
        data.put("soc", startSoc + (int) (energy * 100 / BATTERY_KWH));
        data.put("voltage", String.valueOf(voltage));
        data.put("current", full || session.containsKey("end") ? "0" : String.format("%.1f", kw * 1000 / voltage));
        data.put("time", millis / 60_000.0);
        data.put("start_time", String.valueOf((Long) session.get("start") / 1000));
        data.put("ruleInfo", pile);
        return data;
    }

    /** Whether a charge is running on this pile (the stations area shows it in use). */
    boolean inUse(String pileCode) {
        return running("pile_code", pileCode) != null;
    }

    private Map<String, Object> running(String key, Object value) {
        for (Map<String, Object> session : sessions.values()) {
            if (!session.containsKey("end") && session.get(key).equals(value)) {
                return session;
            }
        }
        return null;
    }

    private static Map<String, Object> status(int state, String sid, String msg) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("state", state);
        status.put("sid", sid);
        status.put("msg", msg);
        return status;
    }
}
