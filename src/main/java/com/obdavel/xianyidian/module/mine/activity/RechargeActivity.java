/*
 * Lets the user choose one of four fixed top-up amounts and a payment channel, then asks the
 * server for a prepay order and hands it to the WeChat or Alipay SDK. Taps on the amount buttons
 * and the channel rows only update payAmount and payType and repaint the selection. Nothing is
 * sent until btn_recharge is tapped, and that tap reads both fields at that moment. Each payment
 * method creates a fresh loader and shows a loading dialog. Its listener then either launches the
 * payment SDK with the returned OrderInfo, or logs the error and shows a toast.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.obdavel.share.weixin.WeixinApi;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.cache.PayCache;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.PrepayOrderNoWxLoader;
import com.obdavel.xianyidian.data.network.loader.PrepayOrderNoZfbLoader;
import com.obdavel.xianyidian.model.params.OrderInfo;
import com.obdavel.xianyidian.module.pay.alipay.AlipayResultHandler;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

@ActivityLayout(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity {

    @BindView(R.id.tv_pay1)
    Button tvPay1;
    @BindView(R.id.tv_pay2)
    Button tvPay2;
    @BindView(R.id.tv_pay3)
    Button tvPay3;
    @BindView(R.id.tv_pay4)
    Button tvPay4;
    @BindView(R.id.btn_recharge)
    Button btnRecharge;
    @BindView(R.id.rl_wxpay)
    RelativeLayout rlWxpay;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.rl_yinlianpay)
    RelativeLayout rlYinlianpay;

    /**
     * Amount sent to the order loaders. It starts at 5000, the same value the tv_pay1 case sets,
     * and the other amount buttons replace it with 10000, 15000 or 20000.
     */
    private long payAmount = 5000;

    /**
     * Starts at 1, so tapping btn_recharge without touching a channel row goes down the WeChat
     * branch.
     */
    private int payType = 1;//1微信,2支付宝,3银联

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because ButterKnife can only find the @BindView views once
        // they are in the activity's window.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Launches with no extras, so every new instance starts from the default amount and channel.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setupTitle() {
        titleBar.setTitleRes(R.string.shouye_chongzhi);
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @OnClick({R.id.tv_pay1, R.id.tv_pay2, R.id.tv_pay3, R.id.tv_pay4, R.id.btn_recharge, R.id.rl_wxpay, R.id.rl_alipay, R.id.rl_yinlianpay})
    public void onViewClicked(View view) {
        // Each amount case restyles all four buttons: the tapped one gets white text on
        // bg_common_btn4 and the others get color7 on bg_common_btn5, so exactly one looks
        // selected. For example, tv_pay3 leaves only tvPay3 highlighted and sets payAmount to
        // 15000.
        switch (view.getId()) {
            case R.id.tv_pay1:
                tvPay1.setTextColor(getResources().getColor(R.color.white));
                tvPay1.setBackground(getResources().getDrawable(R.drawable.bg_common_btn4));
                tvPay2.setTextColor(getResources().getColor(R.color.color7));
                tvPay2.setBackground(getResources().getDrawable(R.drawable.bg_common_btn5));
                tvPay3.setTextColor(getResources().getColor(R.color.color7));
                tvPay3.setBackground(getResources().getDrawable(R.drawable.bg_common_btn5));
                tvPay4.setTextColor(getResources().getColor(R.color.color7));
                tvPay4.setBackground(getResources().getDrawable(R.drawable.bg_common_btn5));

                payAmount = 5000;

                break;
            case R.id.tv_pay2:
                tvPay1.setTextColor(getResources().getColor(R.color.color7));
                tvPay1.setBackground(getResources().getDrawable(R.drawable.bg_common_btn5));
                tvPay2.setTextColor(getResources().getColor(R.color.white));
                tvPay2.setBackground(getResources().getDrawable(R.drawable.bg_common_btn4));
                tvPay3.setTextColor(getResources().getColor(R.color.color7));
                tvPay3.setBackground(getResources().getDrawable(R.drawable.bg_common_btn5));
                tvPay4.setTextColor(getResources().getColor(R.color.color7));
                tvPay4.setBackground(getResources().getDrawable(R.drawable.bg_common_btn5));
                payAmount = 10000;
                break;
            case R.id.tv_pay3:
                tvPay1.setTextColor(getResources().getColor(R.color.color7));
                tvPay1.setBackground(getResources().getDrawable(R.drawable.bg_common_btn5));
                tvPay2.setTextColor(getResources().getColor(R.color.color7));
                tvPay2.setBackground(getResources().getDrawable(R.drawable.bg_common_btn5));
                tvPay3.setTextColor(getResources().getColor(R.color.white));
                tvPay3.setBackground(getResources().getDrawable(R.drawable.bg_common_btn4));
                tvPay4.setTextColor(getResources().getColor(R.color.color7));
                tvPay4.setBackground(getResources().getDrawable(R.drawable.bg_common_btn5));
                payAmount = 15000;
                break;
            case R.id.tv_pay4:
                tvPay1.setTextColor(getResources().getColor(R.color.color7));
                tvPay1.setBackground(getResources().getDrawable(R.drawable.bg_common_btn5));
                tvPay2.setTextColor(getResources().getColor(R.color.color7));
                tvPay2.setBackground(getResources().getDrawable(R.drawable.bg_common_btn5));
                tvPay3.setTextColor(getResources().getColor(R.color.color7));
                tvPay3.setBackground(getResources().getDrawable(R.drawable.bg_common_btn5));
                tvPay4.setTextColor(getResources().getColor(R.color.white));
                tvPay4.setBackground(getResources().getDrawable(R.drawable.bg_common_btn4));
                payAmount = 20000;
                break;
            case R.id.btn_recharge:
                Log.e("devuser","payPrice = "+payAmount+"            payType = "+payType);
                // The WeChat branch first checks through the share API that WeChat is installed;
                // if it is not, only a toast is shown and no order is requested. Any payType
                // outside 1 to 3 falls through and does nothing.
                if(payType == 1){//微信支付
                    if(WeixinApi.getShareApi().isInstall(this,com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)){
                        payByWeixin();
                    }else{
                        showToast("请安装微信后再使用微信支付");
                    }
                }else if(payType == 2){//支付宝支付
                    payByAlipay();
                }else if(payType == 3){//银联支付
                    payByUnionpay();
                }
                break;
            // The channel rows work like the amount buttons: the tapped row gets recharge_bg1, the
            // other two get recharge_bg2, and payType is set to match.
            case R.id.rl_wxpay:
                rlWxpay.setBackground(getResources().getDrawable(R.drawable.recharge_bg1));
                rlAlipay.setBackground(getResources().getDrawable(R.drawable.recharge_bg2));
                rlYinlianpay.setBackground(getResources().getDrawable(R.drawable.recharge_bg2));
                payType = 1;
                break;
            case R.id.rl_alipay:
                rlWxpay.setBackground(getResources().getDrawable(R.drawable.recharge_bg2));
                rlAlipay.setBackground(getResources().getDrawable(R.drawable.recharge_bg1));
                rlYinlianpay.setBackground(getResources().getDrawable(R.drawable.recharge_bg2));
                payType = 2;
                break;
            case R.id.rl_yinlianpay:
                rlWxpay.setBackground(getResources().getDrawable(R.drawable.recharge_bg2));
                rlAlipay.setBackground(getResources().getDrawable(R.drawable.recharge_bg2));
                rlYinlianpay.setBackground(getResources().getDrawable(R.drawable.recharge_bg1));
                payType = 3;
                break;
            default:
                break;
        }
    }
    /**
     * 加载调起微信支付页面
     *
     */
    private void payByWeixin() {
        // The loading dialog stays up until the listener calls dismissLoading, on either success
        // or error.
        showLoading("正在生成订单...",false,null);
        // Stores pay action 102 in the PayCache singleton before the order is requested, so the
        // value is set even if the request later fails.
        PayCache.getInstance().setPayAction(102);
        PrepayOrderNoWxLoader prepayOrderNoWxLoader = new PrepayOrderNoWxLoader();
        // payAmount is passed by value as read here, so a later amount tap does not change an
        // order already in flight.
        prepayOrderNoWxLoader.post(1, payAmount,new LoaderListener() {


            @Override
            public void onLoadEnd(int pageflag, Object result) {
                onOrderFetched(pageflag, (OrderInfo) result);
            }

            public void onOrderFetched(int pageflag, OrderInfo model) {
                // Copies the server's signed order fields into the PayReq one by one, so each
                // value must reach the SDK exactly as the server returned it.
                PayReq req = new PayReq();
                // 微信分配的APPID
                req.appId  = "YOUR_WEIXIN_APP_ID";
                req.partnerId = model.partnerid;
                req.prepayId = model.prepayid;
                req.nonceStr = model.noncestr;
                req.timeStamp = model.timestamp;
                req.packageValue = model.pack;
                req.sign = model.sign;
                WeixinApi.getWxApi().sendReq(req);
                // The dialog is dismissed after sendReq returns, not after payment finishes; this
                // class does not handle the payment outcome.
                dismissLoading();
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // The error message goes to a separate log call, so this first log line ends with
                // an empty "errMsg:".
                Logger.e("WeixinPay order failed, errCode:" + errCode + ", errMsg:");
                Logger.log(errMsg);
                dismissLoading();
                // Shows the server's message when there is one, otherwise a generic retry message.
                showToast(TextUtils.isEmpty(errMsg) ? "获取订单失败，请重新再试!": errMsg);
            }
        });
    }
    /**
     * 加载调起阿里支付页面
     *
     */
    private void payByAlipay() {
        // Same order flow as payByWeixin, but it posts to the Alipay order loader and has no
        // PayCache step or install check.
        showLoading("正在生成订单...",false,null);
        PrepayOrderNoZfbLoader prepayOrderNoZfbLoader = new PrepayOrderNoZfbLoader();
        prepayOrderNoZfbLoader.post(1, payAmount, new LoaderListener() {
            @Override
            public void onLoadEnd(int pageflag, Object result) {
                onOrderFetched(pageflag, (OrderInfo) result);
            }
            public void onOrderFetched(int pageflag, OrderInfo model) {
                // Here the dialog is dismissed before the Alipay SDK is started, unlike the WeChat
                // path.
                dismissLoading();
                // A new handler is built for each order from the base class's activity field. init
                // must run before pay, which receives the server's order string as delivered.
                AlipayResultHandler alipay = new AlipayResultHandler(activity);
                alipay.init();
                alipay.pay(model.orderInfo);
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // Same handling as the WeChat error path: log, close the dialog, then toast the
                // server message or the fallback.
                Logger.e("Alipay order failed, errCode:" + errCode + ", errMsg:");
                Logger.log(errMsg);
                dismissLoading();
                showToast(TextUtils.isEmpty(errMsg) ? "获取订单失败，请重新再试!": errMsg);
            }
        });
    }
    /**
     * 银联支付（空实现）
     *
     */
    private void payByUnionpay() {

    }
}
