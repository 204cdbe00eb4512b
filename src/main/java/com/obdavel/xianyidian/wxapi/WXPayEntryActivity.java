package com.obdavel.xianyidian.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.obdavel.share.weixin.WeixinApi;
import com.obdavel.xianyidian.data.cache.PayCache;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.sdk.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat Pay's callback: WeChat hands the payment's answer back to this screen (its name is fixed
 * by WeChat), which tells the user the result as the Alipay path does; a paid recharge (pay action
 * 102) reloads the cached user.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeixinApi.getWxApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            ToastUtil.show("支付成功");
            if (PayCache.getInstance().getPayAction() == 102) {
                UserCache.getInstance().reload();
            }
        } else if (resp.errCode == -2) {
            ToastUtil.show("支付已取消");
        } else {
            ToastUtil.show("支付失败");
        }
    }
}
