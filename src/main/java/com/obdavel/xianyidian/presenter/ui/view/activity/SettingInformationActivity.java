/*
 * Middle step of registration: it collects an optional card number and a vehicle, then forwards
 * everything to SettingPswActivity with setting_psw_type 0. The phone number and code come in as
 * intent extras and are passed on unchanged. Picking a vehicle opens AddCarActivity, and its
 * result comes back as an AddCarModelEvent through EventBus; the handler reads the car details
 * from preferences, not from the event. Confirm needs a chosen vehicle and sends CarType "1",
 * while the title bar's skip action sends CarType "0" with no vehicle data, and both paths close
 * this screen.
 */
package com.obdavel.xianyidian.presenter.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.umeng.analytics.MobclickAgent;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.util.PreferenceUtil;
import com.obdavel.common.lib.util.StringUtil;
import com.obdavel.common.widget.SuperTextView;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.EventTracker;
import com.obdavel.xianyidian.data.network.loader.CheckCardCode;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.entity.AddCarModelEvent;
import com.obdavel.xianyidian.module.mine.activity.AddCarActivity;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@ActivityLayout(layoutId = R.layout.activity_settinginfo)
@Route(path = "/yidian/presenter/settingInfo")
public class SettingInformationActivity extends BaseActivity {
    @BindView(R.id.btn_queren) Button btnQueren;
    @BindView(R.id.edt_card_num) EditText edtCardNum;
    /**
     * Assigned in initContent and null before then; the skip listener and the event handler both
     * pass it on.
     */
    private Context context;
    /**
     * Sent to AddCarActivity as its type extra.
     */
    public static final int ADD_CAR_TYPE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate returns, so the annotated views must exist by then.
        ButterKnife.bind(this);
    }

    @Override
    protected boolean shouldShowBack() {
        return true;
    }
    /**
     * Copied from this screen's extras; they stay null when no extras were supplied at all.
     */
    private String phoneNumber;
    private String codeStr;
    /**
     * These four are filled only by addCarEvent and stay null until a vehicle has been added.
     */
    private String carBrandName;
    private String carModelName;
    private String carCarNumber;
    private String carEngineNumber;
    @Override
    protected void initTitle() {
        titleBar.setTitle(R.string.setting_info);
        titleBar.setRightText("跳过");
        titleBar.setRightTextSize(18f);
        titleBar.setRightTextColor(getResources().getColor(R.color.color17));
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Skipping logs the same event name as confirming, so the two are counted
                // together.
                MobclickAgent.onEvent(context, "settingPsw");
                EventTracker.onEvent(context, "settingPsw");

                Intent intent = new Intent(context, SettingPswActivity.class);
                intent.putExtra("setting_psw_type", 0);
                intent.putExtra("phoneNumber", phoneNumber);
                intent.putExtra("codeStr", codeStr);
                // CarType "0" goes with no card number or vehicle extras, so SettingPswActivity
                // falls back to its empty-string defaults for all of them.
                intent.putExtra("CarType", "0");
                ActivityLauncher.start( baseContext, intent );
                finish();
            }
        });
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        super.readIntentExtras( savedInstanceState );

        if (getIntent().getExtras() != null) {
            // A missing key gives an empty string rather than null.
            phoneNumber = getIntent().getExtras().getString("phoneNumber", "");
            codeStr = getIntent().getExtras().getString("codeStr", "");
            Log.e("devuser", "SettingInformationActivity mPhoneNumber = " + phoneNumber);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent( savedInstanceState );
        // Registered here and unregistered in onDestroy, so the @Subscribe handler receives
        // AddCarModelEvent for as long as this screen exists.
        EventBus.getDefault().register(this);
        context = this;
    }
    @OnClick({R.id.btn_queren, R.id.roadplan_mycar})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_queren:
                // The card number is trimmed and may be empty; nothing checks it here.
                String mCardNum = edtCardNum.getText().toString().trim();
                // The vehicle row's prompt text serves as the "nothing chosen" mark: until
                // addCarEvent replaces it, confirm only repeats the prompt as a toast.
                if (StringUtil.equals(roadplanMycar.getLeftString(), "请选择您的车辆型号")) {
                    ToastUtil.show("请选择您的车辆型号");
                } else {
                    MobclickAgent.onEvent(context, "settingPsw");
                    EventTracker.onEvent(context, "settingPsw");
                    Intent intent = new Intent(baseContext, SettingPswActivity.class);
                    intent.putExtra("setting_psw_type", 0);
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("codeStr", codeStr);
                    intent.putExtra("CardNum", mCardNum);
                    // CarType "1" goes with the vehicle extras, which hold whatever addCarEvent
                    // last read.
                    intent.putExtra("CarType", "1");
                    intent.putExtra("carBrandName", carBrandName);
                    intent.putExtra("carModelName", carModelName);
                    intent.putExtra("carCarNumber", carCarNumber);
                    intent.putExtra("carEngineNumber", carEngineNumber);
                    ActivityLauncher.start( baseContext, intent );
                    finish();
                }
                break;
            case R.id.roadplan_mycar:
                // The type extra can be chained because putExtra returns the same Intent.
                ActivityLauncher.start( baseContext, new Intent( baseContext, AddCarActivity.class)
                        .putExtra( "type", ADD_CAR_TYPE ) );
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initContent.
        EventBus.getDefault().unregister(this);
    }
    @BindView(R.id.roadplan_mycar)
    SuperTextView roadplanMycar;
    /**
     * Blocks overlapping verifyCardCode requests; both callbacks reset it so a later call can run.
     */
    private boolean verifying = false;
    private void verifyCardCode(String code) {
        // A call made while a request is still pending returns without doing anything.
        if (verifying) return;
        verifying = true;
        CheckCardCode loader = new CheckCardCode(code);
        loader.setLoadListener(new LoaderListener<BaseData>() {
            @Override
            public void onLoadEnd(int pageflag, BaseData model) {
                onVerifySuccess(pageflag, model);
            }

            void onVerifySuccess(int pageflag, BaseData model) {
                verifying = false;
                Log.e("devuser", "验证成功，跳入下一页");
            }
            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                verifying = false;
                showToast(errMsg);
            }
        });
        loader.reload();
    }


    /**
     * Reads brand, model, plate and engine number from the sp_* preference keys and ignores the
     * event's contents; the row shows brand and model joined with no separator, so brand "A" and
     * model "B" show as "AB".
     */
    @Subscribe
    public void addCarEvent (AddCarModelEvent event) {
        //设置信息
        roadplanMycar.setLeftString(PreferenceUtil.getString(context, "sp_carBrandName") +  PreferenceUtil.getString(context, "sp_carModelName"));
        carBrandName = PreferenceUtil.getString(context, "sp_carBrandName");
        carModelName = PreferenceUtil.getString(context, "sp_carModelName");
        carCarNumber = PreferenceUtil.getString(context, "sp_carCarNumber");
        carEngineNumber = PreferenceUtil.getString(context, "sp_carEngineNumber");
    }

}
