package com.tencent.mm.sdk.openapi;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API (WeChat Pay is a billing service, not rebuilt here). A pay
 * request is answered unpaid: the user leaves WeChat without paying and nothing is charged. Only
 * a test's own call to {@link #answerPaid} makes it answer paid; the given payee (standing in for
 * WeChat's notice to the app's server) then learns which prepaid order was paid. Either way the
 * answer goes, as WeChat sends it, to the app's callback screen (its package + ".wxapi.WXPayEntryActivity"),
 * which reads it with {@link #handleIntent}: errCode 0 paid, -2 left without paying.
 */
public class IWXAPI {

    private static final String ERR_CODE = "wxpay_errcode";

    /** Learns the prepay id of each order paid. */
    public interface Payee {
        void paid(String orderNo);
    }

    private static volatile Payee payee;

    /** Test hook: a payee makes the next pay requests answer paid; null makes them unpaid again. */
    public static void answerPaid(Payee paidTo) {
        payee = paidTo;
    }

    /** Hands the request to WeChat; true when WeChat took it. */
    public boolean sendReq(PayReq req) {
        if (req == null || req.prepayId == null) {
            return false;
        }
        Payee paidTo = payee;
        if (paidTo != null) {
            paidTo.paid(req.prepayId);
        }
        Application app = ActivityThread.currentApplication();
        app.startActivity(new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity")
                .putExtra(ERR_CODE, paidTo != null ? 0 : -2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    /** Hands WeChat's answer in the callback screen's intent to the handler; false when it holds none. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(ERR_CODE, 0);
        handler.onResp(resp);
        return true;
    }
}
