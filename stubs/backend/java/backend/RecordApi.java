package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Charge bills and complaints on them: /record/list, /record/bill, /card/paybill (pays an unpaid bill
 * from the user's balance, "money" in fen), /complain/list, /complain/submit and /complain/process.
 * <p>
 * The bills store is shared: whoever ends a charge calls {@link #addBill(String, Map)} with the
 * bill in RecordBillModel's field names (money, totalChargeMoney, totalServiceMoney and
 * discountAmount in fen; cost_time in seconds; create_time in epoch seconds, default now; status 1
 * unpaid, 2 paid, default 1; price_desc a list of {time_price, time_used, money in yuan}).
 * {@link #bill(String)} and {@link #bills(String)} hand out the stored maps themselves, so a payment
 * sets a bill's "status" to 2 in place.
 */
public final class RecordApi {

    private static final String[] LIST_FIELDS = {"bill_id", "bill_snum", "pile_id", "sid", "title",
            "station_pic", "create_time", "cost_time", "electory", "status", "is_comment", "is_complain",
            "is_complain_finish", "price_desc", "carrierName", "carrier_id", "carrier_icon", "payType"};
    private static final String[] BILL_FIELDS = {"bill_id", "sid", "electory", "money", "title", "cost_time",
            "station_pic", "pile_id", "carrier_id", "carrierName", "status", "carrier_icon", "bill_snum",
            "totalChargeMoney", "totalServiceMoney", "discountAmount", "ePileCode", "siteCode"};
    private static final String[] PROCESS_FIELDS = {"complain_status", "type", "money", "money_source",
            "create_time", "proc_time", "finish_time"};
    private static final String[][] COMPLAIN_TYPES = {{"1", "充电金额有误"}, {"2", "未充上电却扣费"},
            {"3", "充电时长或电量不符"}, {"4", "其他问题"}};

    private final Map<String, List<Map<String, Object>>> billsByUser = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> billsBySid = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> complaints = new LinkedHashMap<>();
    private int nextBill = 1;

    static void register(Backend b) {
        RecordApi api = b.area(RecordApi.class, new RecordApi());
        b.route("/record/list", api::list);
        b.route("/record/bill", api::billDetail);
        b.route("/card/paybill", req -> api.pay(req, b));
        b.route("/complain/list", req -> complainTypes());
        b.route("/complain/submit", api::submit);
        b.route("/complain/process", api::process);
    }

    /** Stores a finished charge's bill for the user, newest first, and returns it. */
    public synchronized Map<String, Object> addBill(String userId, Map<String, Object> bill) {
        long now = System.currentTimeMillis() / 1000;
        int n = nextBill++;
        bill.putIfAbsent("bill_id", String.valueOf(n));
        bill.putIfAbsent("bill_snum", String.format("B%d%06d", now, n));
        bill.putIfAbsent("create_time", now);
        bill.putIfAbsent("status", 1);
        bill.putIfAbsent("discountAmount", 0L);
        bill.putIfAbsent("money", fen(bill.get("totalChargeMoney")) + fen(bill.get("totalServiceMoney"))
                - fen(bill.get("discountAmount")));
        bill.putIfAbsent("is_comment", 0);
        bill.putIfAbsent("is_complain", 0);
        bill.putIfAbsent("is_complain_finish", 0);
        bill.putIfAbsent("payType", 0);
        bills(userId).add(0, bill);
        billsBySid.put(String.valueOf(bill.get("sid")), bill);
        return bill;
    }

    /** The user's bills, newest first (the stored list). */
    public synchronized List<Map<String, Object>> bills(String userId) {
        return billsByUser.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    /** The bill of a charge session, or null. */
    public synchronized Map<String, Object> bill(String sid) {
        return billsBySid.get(sid);
    }

    private Object list(Request req) throws Backend.ApiError {
        List<Map<String, Object>> bills = bills(userId(req));
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("page_size", 10));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(bills.size(), page * size); i++) {
            Map<String, Object> bill = bills.get(i);
            Map<String, Object> row = pick(bill, LIST_FIELDS);
            row.put("money", String.format("%.2f", fen(bill.get("money")) / 100.0));
            row.put("date", bill.get("create_time"));
            row.put("session_id", bill.get("sid"));
            row.put("billType", 2);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("has_next", page * size < bills.size() ? 1 : 0);
        data.put("list", rows);
        data.put("total_num", bills.size());
        return data;
    }

    private Object billDetail(Request req) throws Backend.ApiError {
        Map<String, Object> bill = bill(req.require("sid"));
        if (bill == null || !bills(userId(req)).contains(bill)) {
            throw new Backend.ApiError(1, "账单不存在");
        }
        Map<String, Object> data = pick(bill, BILL_FIELDS);
        long time = ((Number) bill.get("create_time")).longValue() * 1000;
        data.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
        return data;
    }

    private Object pay(Request req, Backend b) throws Backend.ApiError {
        Map<String, Object> bill = userBill(req);
        Map<String, Object> user = req.user();
        long money = fen(bill.get("money"));
        long balance = fen(user.get("money"));
        if (fen(bill.get("status")) == 2) {
            throw new Backend.ApiError(6, "账单已支付");
        }
        if (balance < money) {
            throw new Backend.ApiError(7, "余额不足，请先充值");
        }
        user.put("money", balance - money);
        bill.put("status", 2);
        if (bills(userId(req)).stream().noneMatch(other -> fen(other.get("status")) != 2)) {
            user.put("has_debt", 0);
        }
        b.area(WalletApi.class).recordTrade(userId(req), 3, "充电消费", money);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("balance", balance - money);
        return data;
    }

    private static Object complainTypes() {
        List<Map<String, Object>> lists = new ArrayList<>();
        for (String[] type : COMPLAIN_TYPES) {
            lists.add(type(type));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lists", lists);
        return data;
    }

    private Object submit(Request req) throws Backend.ApiError {
        Map<String, Object> bill = userBill(req);
        String typeId = req.require("type_id");
        String[] type = Arrays.stream(COMPLAIN_TYPES).filter(t -> t[0].equals(typeId)).findFirst()
                .orElseThrow(() -> new Backend.ApiError(2, "投诉类型不存在"));
        String content = req.require("content").trim();
        if (content.length() < 10 || content.length() > 300) {
            throw new Backend.ApiError(3, "投诉内容须为10至300字");
        }
        String billId = String.valueOf(bill.get("bill_id"));
        if (complaints.containsKey(billId)) {
            throw new Backend.ApiError(4, "该账单已投诉");
        }
        Map<String, Object> complaint = new LinkedHashMap<>();
        complaint.put("complain_status", "1");
        complaint.put("type", type[1]);
        complaint.put("money", "");
        complaint.put("money_source", "");
        complaint.put("create_time", System.currentTimeMillis() / 1000);
        complaint.put("proc_time", 0L);
        complaint.put("finish_time", 0L);
        complaint.put("content", content);
        complaints.put(billId, complaint);
        bill.put("is_complain", 1);
        return type(type);
    }

    private Object process(Request req) throws Backend.ApiError {
        Map<String, Object> complaint = complaints.get(String.valueOf(userBill(req).get("bill_id")));
        if (complaint == null) {
            throw new Backend.ApiError(5, "该账单没有投诉");
        }
        return pick(complaint, PROCESS_FIELDS);
    }

    /** The logged-in user's bill named by bill_id, else error 1. */
    private Map<String, Object> userBill(Request req) throws Backend.ApiError {
        String billId = req.require("bill_id");
        for (Map<String, Object> bill : bills(userId(req))) {
            if (billId.equals(String.valueOf(bill.get("bill_id")))) {
                return bill;
            }
        }
        throw new Backend.ApiError(1, "账单不存在");
    }

    private static String userId(Request req) throws Backend.ApiError {
        return String.valueOf(req.user().get("user_id"));
    }

    private static Map<String, Object> type(String[] type) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("type_id", type[0]);
        item.put("type_val", type[1]);
        return item;
    }

    private static Map<String, Object> pick(Map<String, Object> from, String[] fields) {
        Map<String, Object> to = new LinkedHashMap<>();
        for (String field : fields) {
            if (from.containsKey(field)) {
                to.put(field, from.get(field));
            }
        }
        return to;
    }

    private static long fen(Object value) {
        return value == null ? 0 : ((Number) value).longValue();
    }
}
