package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API (WeChat Pay is a billing service, not rebuilt here). A pay
 * request is answered unpaid: the user leaves WeChat without paying and nothing is charged. Only
 * a test's own call to {@link #answerPaid} makes it answer paid; the given payee (standing in for
 * WeChat's notice to the app's server) then learns which prepaid order was paid.
 */
public class IWXAPI {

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
        return true;
    }
}
