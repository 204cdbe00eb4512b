package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's pay task (Alipay is a billing service, not rebuilt here). An order
 * is answered unpaid (resultStatus 6001, the user left without paying). Only a test's own call to
 * {@link #answerPaid} makes it answer paid (9000), after Alipay's server has notified the app's
 * server (the one "yd.base.url" points at) that the order (out_trade_no) is paid.
 */
public class PayTask {

    private static volatile boolean paid;

    /** Test hook: true makes the next payments answer paid. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public PayTask(Activity activity) {
    }

    /** Pays an order string of key=value pairs joined by '&'; blocks, so call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String tradeNo = null;
        for (String pair : String.valueOf(orderInfo).split("&")) {
            if (pair.startsWith("out_trade_no=")) {
                tradeNo = pair.substring("out_trade_no=".length());
            }
        }
        Map<String, String> result = new HashMap<>();
        if (tradeNo == null) {
            result.put("resultStatus", "4000");
        } else if (paid && notifyPaid(tradeNo)) {
            result.put("resultStatus", "9000");
        } else {
            result.put("resultStatus", "6001");
        }
        return result;
    }

    private static boolean notifyPaid(String tradeNo) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("yd.base.url") + "/alipay/notify").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(("out_trade_no=" + URLEncoder.encode(tradeNo, "UTF-8")).getBytes("UTF-8"));
            }
            return conn.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
