package com.obdavel.xianyidian.data.cache;

/**
 * Remembers what the payment under way is for (e.g. 102: a recharge), for the payment's callback.
 */
public class PayCache {

    private static final PayCache INSTANCE = new PayCache();

    private int payAction;

    public static PayCache getInstance() {
        return INSTANCE;
    }

    public int getPayAction() {
        return payAction;
    }

    public void setPayAction(int payAction) {
        this.payAction = payAction;
    }
}
