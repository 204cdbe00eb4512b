/*
 * Drives the charging screen for one pile. It reads a pile code from the launching intent,
 * registers itself as a listener on the shared ChargeManager singleton, and renders what the
 * manager reports through the ChargeView callbacks: rule info, start, periodic updates, finish and
 * errors. The single button either starts charging, after a balance check that depends on the
 * cached user's consumptionType, or asks the user to confirm a stop. The outcome returns
 * asynchronously through the same callbacks. Start and stop state lives mostly in the manager's
 * starting, charging and stopping flags, with a local charging flag alongside them.
 */
package com.obdavel.xianyidian.module.charge.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.ContextUtil;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.EventTracker;
import com.obdavel.xianyidian.common.util.MoneyFormat;
import com.obdavel.xianyidian.common.widget.dialog.DialogItemListener;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.data.cache.CarriersCache;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.model.params.ChargeRuleInfo;
import com.obdavel.xianyidian.model.params.ElecPrices;
import com.obdavel.xianyidian.model.params.PileChargingData;
import com.obdavel.xianyidian.model.params.PileStatus;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.module.charge.core.ChargeManager;
import com.obdavel.xianyidian.module.charge.core.ChargeView;
import com.obdavel.xianyidian.module.mine.activity.RechargeActivity;
import com.obdavel.xianyidian.module.mine.activity.RecordPayDetailActivity;
import com.obdavel.xianyidian.module.pay.activity.DepositActivity;
import com.obdavel.xianyidian.module.pilemap.map.ElecPriceDetailActivity;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.ChargeRecordActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@ActivityLayout(R.layout.activity_carcharging)
public class ChargingActivity extends BaseActivity implements ChargeView {

    /**
     * Set in initFromIntent only when a pile code is present, so it stays null when the screen
     * finishes at once; onDestroy checks for that.
     */
    private ChargeManager chargeManager;

    @BindView(R.id.station_name)
    TextView stationName;
    @BindView(R.id.btn_charge)
    Button btnCharge;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.elec)
    TextView elec;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.soc)
    TextView soc;
    @BindView(R.id.charging_gun_name)
    TextView chargingGunName;
    @BindView(R.id.charging_speed)
    TextView chargingSpeed;
    @BindView(R.id.tv_dianliu)
    TextView tvDianliu;
    @BindView(R.id.tv_dianya)
    TextView tvDianya;
    @BindView(R.id.rel_prompt)
    LinearLayout relPrompt;
    private String pileCode;
    private ArrayList<ElecPrices> elecPrices;
    private ProgressDialog progressDialog;
    /**
     * consumptionType, userType, remindLines and money are copied from the cached user once at
     * start. Without a cached user they all stay 0, which sends a user whose userType is not 1 to
     * the low-balance dialog, because 0 <= 100.
     */
    private int consumptionType;
    private int userType;
    private long remindLines;
    /**
     * Balance in the unit that updateChargeData and the balance dialog divide by 100 for display.
     * It is compared directly with remindLines and with 100.
     */
    private long money;
    /**
     * Local flag set in onChargeStarted and cleared on a stop request or on a stop failure or
     * timeout. It is combined with the manager's flags in startOrStopCharge and also gates
     * checkBalanceThenStart.
     */
    private Boolean charging = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if(chargeManager != null){
            // Unregister from the shared manager; chargeManager is null when the intent carried no
            // pile code.
            chargeManager.removeListener(this);
        }

        // The reset runs only when no session is starting or charging. Leaving mid-charge
        // therefore keeps the manager's data, which a reopened screen shows through initFromIntent
        // and showRuleInfo.
        if (!ChargeManager.getInstance().starting && !ChargeManager.getInstance().charging) {
            ChargeManager.getInstance().reset();
        }
        super.onDestroy();
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void initTitle() {
        titleBar.setTitle(R.string.charge);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initTimes();
        initFromIntent();
    }

    private void initFromIntent() {
        // The button stays disabled until showRuleInfo arrives, so no start can be issued before
        // the pile's rules are known.
        btnCharge.setEnabled(false);
        pileCode = getIntent().getStringExtra("pile_code");
        // A missing or empty extra closes the screen without touching the manager.
        if (TextUtils.isEmpty(pileCode)) {
            finish();
        } else {
            chargeManager = ChargeManager.getInstance();
            chargeManager.addListener(ChargingActivity.this);
            chargeManager.setPileCode(pileCode);
            // When the screen returns to a session already in progress, the last known data shows
            // at once instead of waiting for the next update.
            if (chargeManager.chargingData != null && chargeManager.charging) {
                updateChargeData(chargeManager.chargingData);
            }
            User user = UserCache.getInstance().getUser();
            if (user!=null) {
                consumptionType = user.consumptionType;
                userType = user.userType;
                remindLines = user.remindLines;
                money = user.money;
            }
        }
    }

    private void initTimes() {
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar_now = Calendar.getInstance();
        calendar_now.setTime(date);

        Calendar calendar_morning = Calendar.getInstance();
        calendar_morning.setTime(date);
        calendar_morning.set(Calendar.HOUR_OF_DAY, 6);
        calendar_morning.set(Calendar.MINUTE, 30);

        Calendar calendar_evening = Calendar.getInstance();
        calendar_evening.setTime(date);
        calendar_evening.set(Calendar.HOUR_OF_DAY, 18);
        calendar_evening.set(Calendar.MINUTE, 30);
    }

    @Override
    public void onPileIdle() {
        // Ignore this.
    }

    @Override
    public void showRuleInfo(ChargeRuleInfo info) {

        CarriersCache.getInstance();

        // An empty site name shows a placeholder, and an empty pile code clears the gun label.
        if (TextUtils.isEmpty(info.site_name)) {
            stationName.setText("未知");
        } else {
            stationName.setText(info.site_name);
        }
        if (TextUtils.isEmpty(info.e_pile_code)) {
            chargingGunName.setText("");
        } else {
            chargingGunName.setText(info.e_pile_code);
        }

        // inter_type "1" picks the fast-charge label; any other value, null included, picks the
        // slow one.
        if (TextUtils.equals(info.inter_type, "1")) {
            chargingSpeed.setText("快充");
        } else {
            chargingSpeed.setText("慢充");
        }

        elecPrices = info.elect_prices;
        // Enabling the button here completes the gate set in initFromIntent.
        btnCharge.setEnabled(true);

        ChargeManager manager = ChargeManager.getInstance();
        // Outside a session, the display is seeded with a fresh record that carries only the soc
        // from the rule info. During a session the live data is left as it is.
        if (!manager.charging) {
            PileChargingData dataModel = new PileChargingData();
            dataModel.soc = info.soc;
            updateChargeData(dataModel);
        }

        // On a reopened screen this restores the state: a pending start shows the progress dialog
        // again, and a running session shows the stop label.
        if (manager.starting) {
            showProgress("正在启动...");
        } else if (manager.charging) {
            btnCharge.setText("结束充电");
        }
    }

    @Override
    public void onChargeStarting() {
        showProgress("正在启动...");
        // A disconnection prompt left by an earlier error gives way to the button again once a
        // start begins.
        hidePrompt();
    }

    @Override
    public void onChargeStarted() {
        dismissProgress();
        btnCharge.setText("结束充电");
        // The elapsed time restarts from 0; onChargingUpdate then supplies the manager's text.
        time.setText("0");
        showMessage("启动成功，已开始充电！");
        charging = true;
    }

    @Override
    public void onChargingUpdate(PileChargingData data, String chargingTime) {
        // The time text is applied even when data is null, so the clock keeps moving without a
        // data sample.
        this.time.setText(chargingTime);
        if (data != null) {
            updateChargeData(data);
        }
    }

    @Override
    public void onChargeFinished(PileChargingData data) {
        dismissProgress();
        // data must be non-null; the record screen opens by its sid, over the charging-end screen
        // that leads to the comment, before this screen closes.
        ActivityLauncher.start(activity, new Intent(activity, ChargingEndActivity.class));
        RecordPayDetailActivity.start(this, data.sid);
        finish();
    }

    /**
     * 充电流程出错，按错误码提示或跳转
     */
    @Override
    public void onChargeError(int errCode, String errMsg) {
        Logger.error("Scan pile qr failed. errCode:" + errCode + ", errMsg:");
        Logger.log(errMsg);

        // Every code except a disconnection hides the prompt and shows the button; a disconnection
        // does the reverse in its case below. Codes that match no case only log and hide the
        // prompt, and leave any progress dialog showing.
        if (errCode != PileStatus.PILE_STATUS_ERROR_DISCONNECTED) {
            hidePrompt();
        }

        // Dialogs built with finishCallback close the screen when their button at index 0 is
        // clicked. Dialogs built with dismissCallback or a null listener leave the screen open, so
        // the user can retry.
        switch (errCode) {

            case PileStatus.PILE_STATUS_ERROR_USING:// 桩被占用
                dismissProgress();
                new MessageDialog("此桩已被占用，请换桩重新扫描！",
                        null, null, new String[]{"确定"}, null, this, MessageDialog.DialogStyle.Alert, finishCallback).show();
                break;
            case PileStatus.PILE_STATUS_ERROR_FAULT:// 充电桩故障
                dismissProgress();
                new MessageDialog("此桩故障，请换桩重新扫描！",
                        null, null, new String[]{"确定"}, null, this, MessageDialog.DialogStyle.Alert, finishCallback).show();
                break;
            case PileStatus.PILE_STATUS_ERROR_DISCONNECTED:
                dismissProgress();
                showPrompt();
                break;
            case PileStatus.PILE_STATUS_ERROR_NOCOMMAND:
                dismissProgress();

                new MessageDialog(TextUtils.isEmpty(errMsg) ? "启动失败，请重试！" : errMsg,
                        null, null, new String[]{"确定"}, null, this, MessageDialog.DialogStyle.Alert, dismissCallback).show();
                break;
            case PileStatus.PILE_STATUS_ERROR_ERROR:
                dismissProgress();
                finish();
                break;
            case PileStatus.PILE_STATUS_ERROR_NOTWHITE:
                dismissProgress();
                finish();
                break;
            // Sends the user to the charge record list and closes this screen.
            case PileStatus.PILE_STATUS_ERROR_NOPAY:
                dismissProgress();
                ActivityLauncher.start(activity, new Intent(activity, ChargeRecordActivity.class));
                finish();
                break;
            case PileStatus.PILE_STATUS_ERROR_OFFLINE:
                dismissProgress();
                new MessageDialog("此桩已掉线，请换其他充电桩",
                        null, null, new String[]{"确定"}, null, this, MessageDialog.DialogStyle.Alert, finishCallback).show();
                break;
            case PileStatus.PILE_STATUS_ERROR_OTHER:// 获取电桩信息失败
                dismissProgress();
                new MessageDialog(TextUtils.isEmpty(errMsg) ? "获取电桩信息失败，请重新扫描！" : errMsg,
                        null, null, new String[]{"确定"}, null, this, MessageDialog.DialogStyle.Alert, finishCallback).show();
                break;
            case PileStatus.PILE_STATUS_ERROR_START:// 启动失败
                dismissProgress();
                new MessageDialog(TextUtils.isEmpty(errMsg) ? "启动失败，请重试！" : errMsg,
                        null, null, new String[]{"确定"}, null, this, MessageDialog.DialogStyle.Alert, dismissCallback).show();
                break;

            case PileStatus.PILE_STATUS_ERROR_STOP:// 结束充电失败
                // Only the local flag is cleared; the button still reaches the stop confirmation
                // while any manager flag is set.
                charging = false;
                dismissProgress();
                new MessageDialog("结束充电失败，请重试",
                        "如果连续失败，您也可以通过直接拔枪来结束充电", "确定", null, null, this, MessageDialog.DialogStyle.Alert, null).show();
                break;
            case -7:// 桩识别失败
                dismissProgress();
                new MessageDialog("桩识别失败, 请重新扫描！",
                        null, null, new String[]{"确定"}, null, this, MessageDialog.DialogStyle.Alert, finishCallback).show();
                break;
            case PileStatus.PILE_STATUS_ERROR_START_TIMEOUT: // 启动超时
                dismissProgress();
                new MessageDialog("启动超时，请重试！",
                        null, "确定", null, null, this, MessageDialog.DialogStyle.Alert, null).show();
                break;
            case PileStatus.PILE_STATUS_ERROR_STOP_TIMEOUT://结束充电超时
                charging = false;
                dismissProgress();
                new MessageDialog("结束充电超时，请重试！",
                        null, "确定", null, null, this, MessageDialog.DialogStyle.Alert, null).show();
                break;
            // Shows errMsg as given, with no fallback text.
            case -10:
                dismissProgress();
                new MessageDialog(errMsg, null, null, new String[]{"确定"}, null, this, MessageDialog.DialogStyle.Alert, finishCallback).show();
                break;
            case PileStatus.PILE_STATUS_ERROR_HAS_ORDER:
                dismissProgress();
                new MessageDialog(errMsg, null, null, new String[]{"确定"}, null, this, MessageDialog.DialogStyle.Alert, finishCallback).show();
                break;
            case PileStatus.PILE_STATUS_ERROR_NO_CREDIT:
                dismissProgress();
                // Opens the deposit screen and closes this one.
                ActivityLauncher.start(activity, new Intent(activity, DepositActivity.class));
                finish();
                break;
        }
    }

    /**
     * Does nothing, so the dialog simply closes and the screen stays open for another attempt.
     */
    private DialogItemListener dismissCallback = new DialogItemListener() {
        @Override
        public void onItemClick(Object item, int position) {
        }
    };

    private DialogItemListener finishCallback = new DialogItemListener() {
        @Override
        public void onItemClick(Object item, int position) {
            // Index 0 is the single confirm item that these dialogs are built with.
            if (position == 0) {
                finish();
                return;
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @OnClick({R.id.btn_charge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_charge:
                // userType 1 skips the balance check entirely, and so does a session that is live
                // (stopping needs no balance, also from a reopened screen).
                if (userType == 1 || chargeManager.charging || chargeManager.starting || chargeManager.stopping) {
                    startOrStopCharge();
                } else {
                    checkBalanceThenStart();
                }
                break;
        }
    }

    /**
     * Applies one of two balance policies by consumptionType, each only while the local charging
     * flag is clear. Any other case starts directly.
     */
    private void checkBalanceThenStart() {
        if (consumptionType == 0 && !charging) {
            // For type 0, money above remindLines starts at once. Money in (100, remindLines] asks
            // the user, offering a recharge or a start anyway. Money at or below 100 offers only a
            // recharge. For example, money 5000 with remindLines 8000 takes the middle path, shows
            // 5000 / 100f = 50.0 through MoneyFormat, and still lets the user start.
            if (money > remindLines ) {
                //余额大于提醒线就开启充电
                startOrStopCharge();
            } else {
                //余额不满足充电条件,请充值
                if (money > 100 && money <= remindLines) {
                    new MessageDialog("提示", "您当前账户余额为" + MoneyFormat.format(money / 100f) + "元，如不满足充值费用，请前往余额充值页面进行充值", "充值", new String[]{"开始充电"}, null, activity, MessageDialog.DialogStyle.Alert, new DialogItemListener() {
                        @Override
                        public void onItemClick(Object item, int position) {
                            switch (position) {
                                // The cancel button is the recharge action; item 0 starts charging
                                // despite the low balance.
                                case MessageDialog.CANCEL_POSITION:
                                    RechargeActivity.start(activity);
                                    break;
                                case 0:
                                    startOrStopCharge();
                                    break;
                            }
                        }
                    }).show();
                } else if (money <= 100) {
                    new MessageDialog("提示", "您的账户余额不足，请及时充值", "充值", null, null,
                            activity, MessageDialog.DialogStyle.Alert, new DialogItemListener() {
                        @Override
                        public void onItemClick(Object item, int position) {
                            if (position == MessageDialog.CANCEL_POSITION) {
                                RechargeActivity.start(activity);
                            }
                        }
                    }).show();
                }
            }
        } else if (consumptionType == 1 && !charging) {
            // For type 1, money at or below 0, or below remindLines, offers only a recharge with
            // no start option. Money equal to remindLines therefore starts here, while for type 0
            // it would ask first.
            if (money <= 0) {
                new MessageDialog("提示", "当前账户余额不足，请及时充值", "充值", null, null,
                        activity, MessageDialog.DialogStyle.Alert, new DialogItemListener() {
                    @Override
                    public void onItemClick(Object item, int position) {
                        if (position == MessageDialog.CANCEL_POSITION) {
                            RechargeActivity.start(activity);
                        }
                    }
                }).show();
            } else if (money > 0 && money < remindLines) {
                new MessageDialog("提示", "当前企业账户余额不满足单次充电费用，请充值", "充值", null, null,
                        activity, MessageDialog.DialogStyle.Alert, new DialogItemListener() {
                    @Override
                    public void onItemClick(Object item, int position) {
                        if (position == MessageDialog.CANCEL_POSITION) {
                            RechargeActivity.start(activity);
                        }
                    }
                }).show();
            } else {
                startOrStopCharge();
            }
        } else {
            startOrStopCharge();
        }
    }

    /**
     * Entry point for other screens; the code travels as the pile_code extra that initFromIntent
     * reads.
     */
    public static void start(final FragmentActivity activity, String pileCode) {
        final Intent intent = new Intent(activity, ChargingActivity.class);
        intent.putExtra("pile_code", pileCode);
        ActivityLauncher.start(activity, intent);
    }

    private void updateChargeData(PileChargingData model) {
        if (model != null) {
            // money 0 shows "--". Otherwise money / 100f goes through MoneyFormat, so 1234 becomes
            // 12.34.
            if (model.money == 0) {
                price.setText("--");
            } else {
                price.setText(MoneyFormat.format(model.money / 100f));
            }

            // An empty electory leaves the previous text in place, while "0" shows "--".
            if (!TextUtils.isEmpty(model.electory)) {
                if (model.electory.equals("0")) {
                    elec.setText("--");
                } else {
                    elec.setText(model.electory);
                }
            }

            // An empty voltage or current reading shows "0" instead.
            if (!TextUtils.isEmpty(model.voltage)) {
                tvDianya.setText(model.voltage);
            } else {
                tvDianya.setText("0");
            }

            if (!TextUtils.isEmpty(model.current)) {
                tvDianliu.setText(model.current);
            } else {
                tvDianliu.setText("0");
            }

            // Concatenating with an empty string turns soc into text, whatever its type.
            soc.setText(model.soc + "");
        }
    }

    private void startOrStopCharge() {
        ChargeManager manager = ChargeManager.getInstance();
        // Any manager flag or the local flag means a session is live or in transition, so the
        // button asks to confirm a stop; otherwise it starts charging.
        if (manager.stopping || manager.charging || manager.starting || charging) {
            // The flag is cleared as soon as the confirmation opens, whether or not it is
            // confirmed; later taps then depend on the manager's flags.
            charging = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确定结束充电?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // The result comes back through onChargeFinished or onChargeError, both of
                    // which dismiss this progress dialog.
                    chargeManager.stopCharge();
                    showProgress("正在结束...");
                    //友盟打点统计
                    MobclickAgent.onEvent(activity, "end_charge");
                    EventTracker.track(ContextUtil.getContext(), "end_charge", "charge");
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else {
            // The result comes back through onChargeStarting, onChargeStarted or onChargeError.
            showProgress("正在启动...");
            //友盟打点统计
            MobclickAgent.onEvent(activity, "start_charge");
            chargeManager.startCharge();
        }
    }

    /**
     * Catches and prints any exception from dismiss, so a call made while the window is going away
     * does not propagate.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress(String message) {
        // One non-cancelable dialog is created on first use and then reused. Later calls only
        // change its message and show it again if it is hidden.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, message, false, false);
            return;
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void openElecPriceDetail() {
        if (elecPrices != null && elecPrices.size() != 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", elecPrices);
            ActivityLauncher.start(this, new Intent(this, ElecPriceDetailActivity.class).putExtras(bundle));
        }
    }


    private void showPrompt(){
        if (relPrompt != null) {
            relPrompt.setVisibility(View.VISIBLE);
        }
        // INVISIBLE keeps the button's space in the layout while the prompt shows.
        btnCharge.setVisibility(View.INVISIBLE);
    }

    private void hidePrompt(){
        if (relPrompt != null) {
            relPrompt.setVisibility(View.GONE);
        }
        btnCharge.setVisibility(View.VISIBLE);
    }
}
