/*
 * Shows one charging bill, identified by the "sid" extra that start() puts on the intent. initView
 * first copies that id and the cached user's types into fields. It then starts two network loads:
 * RecordBillLoader fills the bill views, and GetUserInfoLoader refreshes the user held in
 * UserCache. Both report through LoaderListener callbacks, so the views are filled when the bill
 * response arrives, not during initView. Money amounts from the bill are divided by 100 before
 * formatting, so they are treated as hundredths of a yuan.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.MoneyFormat;
import com.obdavel.xianyidian.common.util.TimeUtils;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.GetUserInfoLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.PayBillLoader;
import com.obdavel.xianyidian.data.network.loader.RecordBillLoader;
import com.obdavel.xianyidian.model.params.RecordBillModel;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

@ActivityLayout(layout = R.layout.activity_record_pay_detail)
public class RecordPayDetailActivity extends BaseActivity {
    /**
     * The key "sid" must match the one readIntentAndUser reads, and a null sid is passed unchecked
     * on to RecordBillLoader.
     */
    public static void start(Context context, String sid) {
        Intent intent = new Intent(context, RecordPayDetailActivity.class);
        intent.putExtra("sid", sid);
        context.startActivity(intent);
    }

    // 用户类型
    private int userType;
    @BindView(R.id.tv_change_youhuiquan)
    TextView tvChangeYouhuiquan;//切换优惠券
    // 消费类型
    private int consumptionType;
    /**
     * billId and status are set only by the bill callback, so they hold null and 0 until the
     * response arrives.
     */
    private String billId;//订单流水号
    private int status;//订单支付状态

    @Override
    protected void setupTitle() {
        titleBar.setTitle("充电账单");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick method to this activity's views through
        // RecordPayDetailActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must run before loadRecordBill, which builds its loader from billSid, and billSid is set
        // only here.
        readIntentAndUser();
        loadRecordBill();
        loadUserInfo();
    }


    /**
     * Created on the first loadRecordBill call and then reused, so a later call keeps the first
     * sid and only swaps the listener.
     */
    private RecordBillLoader recordBillLoader;
    private PayBillLoader payBillLoader;
    private String billSid;//订单唯一标识

    /**
     * When no user is cached, userType and consumptionType keep their default of 0.
     */
    private void readIntentAndUser() {
        billSid = getIntent().getStringExtra("sid");
        User user = UserCache.getInstance().getUser();
        if (user != null) {
            consumptionType = user.consumptionType;
            userType = user.userType;
        }
    }

    private void loadRecordBill() {
        if (recordBillLoader == null) {
            recordBillLoader = new RecordBillLoader(billSid);
        }
        recordBillLoader.setLoadListener(new LoaderListener<RecordBillModel>() {
            @Override
            public void onLoadEnd(int pageflag, RecordBillModel model) {
                // The discount row is hidden when the discount is zero or negative, so the "-"
                // line appears only for a real reduction.
                if (model.discountAmount > 0) {
                    rlPayDetailDiscount.setVisibility(View.VISIBLE);
                } else {
                    rlPayDetailDiscount.setVisibility(View.GONE);
                }
                billId = model.bill_id;
                status = model.status;
                payDetailStationName.setText(model.title);
                payDetailGunName.setText(model.ePileCode);
                payDetailCreateTime.setText(model.date);
                // cost_time is narrowed to int before it is passed to TimeUtils.formatDuration.
                payDetailCostTime.setText(TimeUtils.formatDuration((int) model.cost_time));
                // A null or empty reading shows "未知"; otherwise the raw string gets "度" appended,
                // e.g. "12.3" becomes "12.3度".
                payDetailElectory.setText(TextUtils.isEmpty(model.electory) ? "未知" : model.electory + "度");
                // A totalChargeMoney of 1250 becomes 12.5 after the division, goes through
                // MoneyFormat.format and gets "元" appended; the service, discount and total lines
                // follow the same rule.
                payDetailElectricityMoney.setText(MoneyFormat.format(model.totalChargeMoney / 100f) + "元");
                payDetailServiceMoney.setText(MoneyFormat.format(model.totalServiceMoney / 100f) + "元");
                payDetailDiscount.setText("-" + MoneyFormat.format(model.discountAmount / 100f) + "元");
                payDetailMoney.setText(MoneyFormat.format(model.money / 100f) + "元");
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // On failure only the server message is toasted; the views keep their layout
                // defaults.
                ToastUtil.show(errMsg);
            }
        });
        // The listener is attached before reload() starts the request, so the callbacks above
        // receive its result.
        recordBillLoader.reload();
    }


    //加载用户信息
    private void loadUserInfo() {
        // A fresh loader on each call, unlike the reused bill loader.
        GetUserInfoLoader loader = new GetUserInfoLoader();
        loader.setLoadListener(new LoaderListener<User>() {
            @Override
            public void onLoadEnd(int pageflag, User model) {
                hideLoadingDialog();
                // A null user leaves the cache as it was; otherwise updateUserInfo merges the
                // fetched user into it.
                if (model != null) {
                    UserCache.getInstance().updateUserInfo(model);

                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // On error the user already in the cache is written back unchanged, so the last
                // known user stays in place.
                User user = UserCache.getInstance().getUser();
                UserCache.getInstance().setUser(user);
            }
        });
        loader.reload();
    }

    //充电账单详情
    @BindView(R.id.pay_detail_station_name)
    TextView payDetailStationName;
    @BindView(R.id.pay_detail_create_time)
    TextView payDetailCreateTime;
    @BindView(R.id.pay_detail_money)
    TextView payDetailMoney;
    @BindView(R.id.pay_detail_gun_name)
    TextView payDetailGunName;
    @BindView(R.id.pay_detail_cost_time)
    TextView payDetailCostTime;
    @BindView(R.id.pay_detail_electory)
    TextView payDetailElectory;
    @BindView(R.id.pay_detail_electricity_money)
    TextView payDetailElectricityMoney;
    @BindView(R.id.pay_detail_service_money)
    TextView payDetailServiceMoney;
    @BindView(R.id.pay_detail_discount)
    TextView payDetailDiscount;
    @BindView(R.id.rl_pay_detail_discount)
    RelativeLayout rlPayDetailDiscount;
    @BindView(R.id.rl_youhuiquan)
    AutoRelativeLayout rlYouhuiquan;
    @BindView(R.id.pay_detail_pay_btn)
    Button payDetailPayBtn;

    @BindView(R.id.ll_allinfo)
    AutoLinearLayout llAllinfo;
    private boolean isPaid = false;

    @OnClick({R.id.pay_detail_pay_btn, R.id.tv_change_youhuiquan, R.id.iv_paysuccess})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The success icon opens the balance screen and finishes this one, so going back does
            // not return to this bill.
            case R.id.iv_paysuccess:
                MyBalanceActivity.start(this);
                finish();
                break;
            default:
                break;
        }
    }
}
