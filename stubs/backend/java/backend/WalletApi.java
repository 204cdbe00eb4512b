/*
 * Keeps recharge orders, trade records and card bindings in memory and serves them as routes.
 * register ties one instance to the backend and to AccountApi's card map. Each prepay route stores
 * an unpaid order numbered "R" plus nanoTime. paid, called later, credits the user's balance once
 * and logs the trade through recordTrade. Money is in fen, and a non-numeric or non-positive
 * amount gives error 11.
 */
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Backend stand-in, wallet area: recharge orders for WeChat Pay and Alipay, credited when the pay
 * service says they are paid ({@link #paid}: a test hands it to the pay stand-in it makes pay); the users' trade records (recharges and, through
 * {@link #recordTrade}, charges); binding an electric card.
 */
public final class WalletApi {

    static final int TRADE_WXPAY = 1, TRADE_ALIPAY = 2;
    private static final int PAGE_SIZE = 20;

    /** Orders by order number: user_id, money (fen), channel, paid. */
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** Trades per user, oldest first. */
    private final Map<String, List<Map<String, Object>>> trades = new LinkedHashMap<>();
    /** Bound card codes and their users: AccountApi's registry, which registration fills too. */
    private Map<String, String> cards;
    private Backend backend;

    static void register(Backend b) {
        WalletApi api = b.area(WalletApi.class, new WalletApi());
        api.backend = b;
        api.cards = b.area(AccountApi.class).cards;
        b.route("/wxpay/prepayorderno", req -> {
            Map<String, Object> order = api.order(req, TRADE_WXPAY);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("order_no", order.get("order_no"));
            info.put("money", String.valueOf(order.get("money")));
            info.put("create_time", order.get("create_time"));
            info.put("partnerid", "1000000001");
            info.put("prepayid", order.get("order_no"));
            info.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            info.put("timestamp", String.valueOf((long) order.get("create_time")));
            info.put("pack", "Sign=WXPay");
            info.put("sign", md5(info.toString()));
            return info;
        });
        b.route("/alipay/prepayorderno", req -> {
            Map<String, Object> order = api.order(req, TRADE_ALIPAY);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("order_no", order.get("order_no"));
            info.put("money", String.valueOf(order.get("money")));
            info.put("create_time", order.get("create_time"));
            info.put("orderInfo", "out_trade_no=" + order.get("order_no") + "&total_amount="
                    + String.format("%.2f", (long) order.get("money") / 100.0) + "&subject=recharge");
            return info;
        });
        b.route("/user/tradeRecord", req -> {
            List<Map<String, Object>> all = new ArrayList<>(api.trades.getOrDefault(
                    String.valueOf(req.user().get("user_id")), new ArrayList<>()));
            java.util.Collections.reverse(all);
            // Pages run newest first, 20 rows each: cpage 2 gives rows 20 to 39, and cpage 0 or
            // below gives the first page.
            int from = Math.max(0, req.intParam("cpage", 1) - 1) * PAGE_SIZE;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("result", from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
            return data;
        });
        b.route("/user/mergecard", req -> {
            Map<String, Object> user = req.user();
            String card = req.require("cardcode").trim();
            String owner = api.cards.get(card);
            if (owner != null && !owner.equals(user.get("user_id"))) {
                throw new Backend.ApiError(105, "该电卡已被绑定");
            }
            api.cards.remove(String.valueOf(user.get("cardCode")));
            api.cards.put(card, String.valueOf(user.get("user_id")));
            user.put("cardCode", card);
            return new LinkedHashMap<>();
        });
    }

    private Map<String, Object> order(Request req, int channel) throws Backend.ApiError {
        Map<String, Object> user = req.user();
        long money;
        try {
            money = Long.parseLong(req.require("money").trim());
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            throw new Backend.ApiError(11, "充值金额错误");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_no", "R" + System.nanoTime());
        order.put("user_id", String.valueOf(user.get("user_id")));
        order.put("money", money);
        order.put("channel", channel);
        order.put("create_time", System.currentTimeMillis() / 1000);
        order.put("paid", false);
        orders.put((String) order.get("order_no"), order);
        return order;
    }

    /** The pay service says the order is paid: the user's balance gets its amount, once. */
    public void paid(String orderNo) {
        synchronized (backend) {
            Map<String, Object> order = orders.get(orderNo);
            if (order == null || (boolean) order.get("paid")) {
                return;
            }
            order.put("paid", true);
            String userId = (String) order.get("user_id");
            long money = (long) order.get("money");
            Map<String, Object> user = backend.accounts.byId(userId);
            user.put("money", ((Number) user.get("money")).longValue() + money);
            int channel = (int) order.get("channel");
            recordTrade(userId, channel, channel == TRADE_WXPAY ? "微信充值" : "支付宝充值", money);
        }
    }

    /**
     * Adds a trade to a user's records: tradeType 1 a WeChat recharge, 2 an Alipay recharge, 3 a
     * charge (the charging area's, e.g. recordTrade(uid, 3, "充电消费", fen)).
     */
    public synchronized void recordTrade(String userId, int tradeType, String tradeTypeStr, long fen) {
        long now = System.currentTimeMillis();
        Map<String, Object> trade = new LinkedHashMap<>();
        trade.put("totalFee", String.valueOf(fen));
        trade.put("totalFeeStr", String.format("%.2f", fen / 100.0));
        trade.put("tradeType", String.valueOf(tradeType));
        trade.put("tradeTypeStr", tradeTypeStr);
        trade.put("payTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        trade.put("payTimeInt", String.valueOf(now / 1000));
        trades.computeIfAbsent(userId, k -> new ArrayList<>()).add(trade);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
