package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Backend stand-in, invoices area: /record/makebills (the user's paid bills not yet invoiced, paged),
 * /record/receipt (applies for an invoice on some of them), /record/receiptlist (paged),
 * /record/receiptinfo, /record/receiptbills and /record/resend (mails the e-sheet again).
 * <p>
 * Bills are RecordApi's; an invoiced bill gets the receipt's id under "receipt_id". Amounts are in
 * fen: an invoice is at least {@link #LOWEST}, and costs {@link #POSTAGE} postage below
 * {@link #POST_FREE}. A new receipt is state 0 (waiting).
 */
public final class InvoiceApi {

    static final int LOWEST = 1000, POST_FREE = 20000, POSTAGE = 1000;
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    private static final String[] BILL_FIELDS = {"bill_id", "title", "carrierName", "carrier_icon", "money",
            "electory", "cost_time", "create_time"};
    private static final String[] RECEIPT_FIELDS = {"receipt_id", "company", "user_man", "telephone", "province",
            "city", "district", "address", "service_phone", "state", "money", "create_time", "postage", "nums",
            "state_time", "express_nums"};
    private static final String[] REQUIRED = {"taxNo", "user_man", "telephone", "province", "city", "district",
            "address", "mail", "billids"};

    private final Backend backend;
    private final Map<String, List<Map<String, Object>>> receiptsByUser = new LinkedHashMap<>();
    private int nextReceipt = 1;

    private InvoiceApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        InvoiceApi api = b.area(InvoiceApi.class, new InvoiceApi(b));
        b.route("/record/makebills", api::billable);
        b.route("/record/receipt", api::apply);
        b.route("/record/receiptlist", api::receiptList);
        b.route("/record/receiptinfo", req -> {
            Map<String, Object> receipt = api.receipt(req, "receipt_id");
            Map<String, Object> data = pick(receipt, RECEIPT_FIELDS);
            data.put("email", receipt.get("email"));
            return data;
        });
        b.route("/record/receiptbills", req -> lists(api.receipt(req, "invoiceId").get("bills")));
        b.route("/record/resend", api::resend);
    }

    /** The user's receipts, newest first (the stored maps; "sent" lists the addresses mailed to). */
    public synchronized List<Map<String, Object>> receipts(String userId) {
        return receiptsByUser.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    private List<Map<String, Object>> billable(String userId) {
        List<Map<String, Object>> bills = new ArrayList<>();
        for (Map<String, Object> bill : backend.area(RecordApi.class).bills(userId)) {
            if (((Number) bill.get("status")).intValue() == 2 && !bill.containsKey("receipt_id")) {
                bills.add(bill);
            }
        }
        return bills;
    }

    private synchronized Object billable(Request req) throws Backend.ApiError {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> bill : page(billable(userId(req)), req)) {
            rows.add(billRow(bill));
        }
        Map<String, Object> data = lists(rows);
        data.put("lowestmoney", LOWEST);
        data.put("postmoney", POST_FREE);
        data.put("postage", POSTAGE);
        return data;
    }

    private synchronized Object apply(Request req) throws Backend.ApiError {
        String userId = userId(req);
        if (!userId.equals(req.param("cardUserId"))) {
            throw new Backend.ApiError(11, "用户不符");
        }
        for (String field : REQUIRED) {
            req.require(field);
        }
        checkEmail(req.param("mail"));
        List<Map<String, Object>> billable = billable(userId);
        Set<Map<String, Object>> bills = new LinkedHashSet<>();
        long money = 0;
        for (String billId : req.param("billids").split(",")) {
            Map<String, Object> bill = billable.stream().filter(b -> billId.trim().equals(b.get("bill_id")))
                    .findFirst().orElseThrow(() -> new Backend.ApiError(13, "账单不可开票: " + billId));
            if (bills.add(bill)) {
                money += ((Number) bill.get("money")).longValue();
            }
        }
        if (money < LOWEST) {
            throw new Backend.ApiError(14, "未达最低开票金额");
        }
        String id = String.valueOf(nextReceipt++);
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> receipt = new LinkedHashMap<>();
        receipt.put("receipt_id", id);
        for (String field : new String[]{"company", "taxNo", "invoiceContent", "user_man", "telephone",
                "province", "city", "district", "address"}) {
            receipt.put(field, req.param(field) == null ? "" : req.param(field).trim());
        }
        receipt.put("email", req.param("mail").trim());
        receipt.put("service_phone", MessageApi.SERVICE_TEL);
        receipt.put("state", 0);
        receipt.put("money", money);
        receipt.put("postage", money >= POST_FREE ? 0 : POSTAGE);
        receipt.put("nums", bills.size());
        receipt.put("create_time", now);
        receipt.put("state_time", now);
        receipt.put("express_nums", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> bill : bills) {
            bill.put("receipt_id", id);
            rows.add(billRow(bill));
        }
        receipt.put("bills", rows);
        receipt.put("sent", new ArrayList<>(List.of(receipt.get("email"))));
        receipts(userId).add(0, receipt);
        MessageApi messages = backend.area(MessageApi.class);
        if (messages != null) {
            messages.addInvoiceMessage(userId, id, "开票申请已提交");
        }
        return new LinkedHashMap<>();
    }

    private synchronized Object receiptList(Request req) throws Backend.ApiError {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> receipt : page(receipts(userId(req)), req)) {
            rows.add(pick(receipt, RECEIPT_FIELDS));
        }
        return lists(rows);
    }

    @SuppressWarnings("unchecked")
    private synchronized Object resend(Request req) throws Backend.ApiError {
        Map<String, Object> receipt = receipt(req, "invoiceId");
        String mail = req.require("mail").trim();
        checkEmail(mail);
        ((List<Object>) receipt.get("sent")).add(mail);
        return new LinkedHashMap<>();
    }

    /** The logged-in user's receipt named by this parameter, else error 1. */
    private synchronized Map<String, Object> receipt(Request req, String param) throws Backend.ApiError {
        String id = req.require(param);
        return receipts(userId(req)).stream().filter(r -> id.equals(r.get("receipt_id"))).findFirst()
                .orElseThrow(() -> new Backend.ApiError(1, "发票不存在"));
    }

    private static void checkEmail(String mail) throws Backend.ApiError {
        if (!EMAIL.matcher(mail.trim()).matches()) {
            throw new Backend.ApiError(12, "邮箱格式有错误");
        }
    }

    private static Map<String, Object> billRow(Map<String, Object> bill) {
        Map<String, Object> row = pick(bill, BILL_FIELDS);
        row.put("create_time", String.valueOf(bill.get("create_time")));
        return row;
    }

    private static <T> List<T> page(List<T> all, Request req) {
        int page = Math.max(1, req.intParam("cpage", 1));
        int size = Math.max(1, req.intParam("pagesize", 10));
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
    }

    private static Map<String, Object> lists(Object rows) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lists", rows);
        return data;
    }

    private static String userId(Request req) throws Backend.ApiError {
        return String.valueOf(req.user().get("user_id"));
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
}
