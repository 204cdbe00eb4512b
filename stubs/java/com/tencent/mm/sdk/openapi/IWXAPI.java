package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the WeChat SDK's API (WeChat Pay is a billing service, not rebuilt here). A pay
 * request is answered unpaid: the user leaves WeChat without paying and nothing is charged. Only
 * a test's own call to {@link #answerPaid} makes it answer paid; WeChat's payment server then
 * notifies the app's server (the one "yd.base.url" points at) that the prepaid order is paid.
 */
public class IWXAPI {

    private static volatile boolean paid;

    /** Test hook: true makes the next pay requests answer paid. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Hands the request to WeChat; true when WeChat took it. */
    public boolean sendReq(final PayReq req) {
        if (req == null || req.prepayId == null) {
            return false;
        }
        if (paid) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    notifyPaid("/wxpay/notify", "prepayid", req.prepayId);
                }
            }).start();
        }
        return true;
    }

    static void notifyPaid(String path, String key, String value) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("yd.base.url") + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write((key + "=" + URLEncoder.encode(value, "UTF-8")).getBytes("UTF-8"));
            }
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
