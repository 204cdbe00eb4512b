package com.obdavel.xianyidian.module.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import java.util.Map;

/**
 * Pays an Alipay order string off the main thread and tells the user the result on it; once paid,
 * the cached user (its balance) is reloaded.
 */
public class AlipayResultHandler {

    private static final int SDK_PAY_FLAG = 1;

    private final Activity activity;
    private Handler handler;

    public AlipayResultHandler(Activity activity) {
        this.activity = activity;
    }

    /** Makes the handler that gets the result on the main thread; call before pay. */
    public void init() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SDK_PAY_FLAG) {
                    showResult((String) msg.obj);
                }
            }
        };
    }

    public void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.obtainMessage(SDK_PAY_FLAG, result.get("resultStatus")).sendToTarget();
            }
        }).start();
    }

    private void showResult(String resultStatus) {
        if ("9000".equals(resultStatus)) {
            ToastUtil.show("支付成功");
            UserCache.getInstance().reload();
        } else if ("8000".equals(resultStatus)) {
            ToastUtil.show("支付结果确认中");
        } else if ("6001".equals(resultStatus)) {
            ToastUtil.show("支付已取消");
        } else {
            ToastUtil.show("支付失败");
        }
    }
}
