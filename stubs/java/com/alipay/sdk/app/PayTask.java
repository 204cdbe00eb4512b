package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's pay task (Alipay is a billing service, not rebuilt here). An order
 * is answered unpaid (resultStatus 6001, the user left without paying). Only a test's own call to
 * {@link #answerPaid} makes it answer paid (9000), after the given payee (standing in for Alipay's
 * notice to the app's server) has learnt which order (out_trade_no) was paid.
 */
public class PayTask {

    /** Learns the number of each order paid. */
    public interface Payee {
        void paid(String orderNo);
    }

    private static volatile Payee payee;

    /** Test hook: a payee makes the next payments answer paid; null makes them unpaid again. */
    public static void answerPaid(Payee paidTo) {
        payee = paidTo;
    }

    public PayTask(Activity activity) {
    }

    /** Pays an order string of key=value pairs joined by '&'; blocks, so call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String orderNo = null;
        for (String pair : String.valueOf(orderInfo).split("&")) {
            if (pair.startsWith("out_trade_no=")) {
                orderNo = pair.substring("out_trade_no=".length());
            }
        }
        Payee paidTo = payee;
        Map<String, String> result = new HashMap<>();
        if (orderNo == null) {
            result.put("resultStatus", "4000");
        } else if (paidTo != null) {
            paidTo.paid(orderNo);
            result.put("resultStatus", "9000");
        } else {
            result.put("resultStatus", "6001");
        }
        return result;
    }
}
