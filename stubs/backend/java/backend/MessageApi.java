package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, messages area: /user/message (the message centre, paged), /user/noticemsg,
 * /user/noticemsgdetail, /user/invoicemsg and /corp/getCorpServiceTel.
 * <p>
 * Notices are a small seed shared by all users. A user's messages are made from the user's own
 * bills (RecordApi) and invoice messages, which the invoices area adds with
 * {@link #addInvoiceMessage(String, String, String)} when a receipt is applied for.
 */
public final class MessageApi {

    /** Message types in the message centre: the two summary rows, a general message, an invoice. */
    static final String HEADER = "0", SALES = "1", GENERAL = "3", INVOICE = "4";
    /** The customer-service hotline. */
    public static final String SERVICE_TEL = "400-029-8866";

    private final Backend backend;
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> invoiceMsgs = new LinkedHashMap<>();

    private MessageApi(Backend backend) {
        this.backend = backend;
        long now = System.currentTimeMillis() / 1000;
        notice("1", now - 3 * 86400, "系统维护通知", "本周六0点至6点系统维护，期间无法扫码充电。", null);
        notice("2", now - 2 * 86400, "新用户充电优惠", "新用户首次充电享8折优惠。", "http://api.appservice.example/app/activity");
        notice("3", now - 86400, "新增充电站", "高新区新增快充站一座，欢迎使用。", null);
    }

    static void register(Backend b) {
        MessageApi api = b.area(MessageApi.class, new MessageApi(b));
        b.route("/user/message", api::messages);
        b.route("/user/noticemsg", api::noticeList);
        b.route("/user/noticemsgdetail", api::noticeDetail);
        b.route("/user/invoicemsg", api::invoiceList);
        b.route("/corp/getCorpServiceTel", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("serviceTel", SERVICE_TEL);
            return data;
        });
    }

    private void notice(String id, long time, String title, String info, String url) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("msg_id", id);
        n.put("create_time", String.valueOf(time));
        n.put("title", title);
        n.put("info", info);
        n.put("url", url);
        notices.add(0, n);
    }

    /** Tells the user that a receipt was applied for; a tap on the message opens that receipt. */
    public synchronized void addInvoiceMessage(String userId, String receiptId, String title) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("info", "开票申请单号：" + receiptId);
        m.put("create_time", System.currentTimeMillis() / 1000);
        m.put("invoice_id", receiptId);
        invoiceMsgs.computeIfAbsent(userId, id -> new ArrayList<>()).add(0, m);
    }

    private synchronized List<Map<String, Object>> invoiceMsgs(String userId) {
        return new ArrayList<>(invoiceMsgs.getOrDefault(userId, new ArrayList<>()));
    }

    /** Each page: the two summary rows (latest notice, latest invoice message), then its messages, newest first. */
    private Object messages(Request req) throws Backend.ApiError {
        String userId = String.valueOf(req.user().get("user_id"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> n : notices) {
            if (n.get("url") != null) {
                all.add(message(GENERAL, n.get("create_time"), n.get("title"), n.get("info"), n.get("url"), null));
            }
        }
        for (Map<String, Object> bill : backend.area(RecordApi.class).bills(userId)) {
            String info = String.format("%s 充电%s度，消费%.2f元", bill.get("title"), bill.get("electory"),
                    ((Number) bill.get("money")).longValue() / 100.0);
            all.add(message(GENERAL, bill.get("create_time"), "充电完成", info, null, null));
        }
        List<Map<String, Object>> invoices = invoiceMsgs(userId);
        for (Map<String, Object> m : invoices) {
            all.add(message(INVOICE, m.get("create_time"), m.get("title"), m.get("info"), null, m.get("invoice_id")));
        }
        all.sort(Comparator.comparingLong((Map<String, Object> m) -> Long.parseLong((String) m.get("create_time"))).reversed());

        List<Map<String, Object>> lists = new ArrayList<>();
        Map<String, Object> notice = notices.get(0);
        lists.add(message(HEADER, notice.get("create_time"), notice.get("title"), null, null, null));
        Map<String, Object> invoice = invoices.isEmpty() ? null : invoices.get(0);
        lists.add(invoice == null ? message(SALES, null, null, null, null, null)
                : message(SALES, invoice.get("create_time"), invoice.get("title"), null, null, null));
        lists.addAll(page(all, req.intParam("page", 1), req.intParam("pagesize", 10)));
        return Map.of("lists", lists);
    }

    private static Map<String, Object> message(String type, Object time, Object title, Object info, Object url,
                                               Object receiptId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("create_time", time == null ? null : String.valueOf(time));
        m.put("title", title);
        m.put("info", info);
        m.put("url", url);
        m.put("receipt_id", receiptId);
        return m;
    }

    private Object noticeList(Request req) {
        List<Map<String, Object>> lists = new ArrayList<>();
        for (Map<String, Object> n : page(notices, req.intParam("cpage", 1), req.intParam("pagesize", 10))) {
            Map<String, Object> row = new LinkedHashMap<>(n);
            row.remove("url");
            lists.add(row);
        }
        return Map.of("lists", lists);
    }

    private Object noticeDetail(Request req) throws Backend.ApiError {
        String id = req.require("id");
        for (Map<String, Object> n : notices) {
            if (id.equals(n.get("msg_id"))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("title", n.get("title"));
                data.put("info", n.get("info"));
                return data;
            }
        }
        throw new Backend.ApiError(1, "消息不存在");
    }

    private Object invoiceList(Request req) throws Backend.ApiError {
        List<Map<String, Object>> msgs = invoiceMsgs(String.valueOf(req.user().get("user_id")));
        return Map.of("lists", page(msgs, req.intParam("cpage", 1), req.intParam("pagesize", 10)));
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        page = Math.max(1, page);
        size = Math.max(1, size);
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
