/*
 * Drives the charging tab. It shows one of four panels (login, card binding, ongoing-charge entry
 * or scan) or a blocking progress dialog, chosen from the login state, the default pay setting,
 * card binding, and the stopping and charging flags of the shared ChargeManager. refreshPageState
 * is the single place that makes this choice; it runs on resume, on the user-state and
 * resume-state callbacks, and when a charge stops or finishes. Button clicks lead to the charging
 * screen, pay settings, login, pile-code input, or a camera scan whose result returns through
 * onActivityResult and opens the charging screen with the scanned code. Live charging updates
 * switch to the entry panel and push battery progress and operator details into it.
 */
package com.obdavel.xianyidian.module.charge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.common.lib.permission.PermissionRequest;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.EventTracker;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.model.params.ChargeRuleInfo;
import com.obdavel.xianyidian.model.params.PileChargingData;
import com.obdavel.xianyidian.module.charge.core.ChargeManager;
import com.obdavel.xianyidian.module.charge.core.ChargeView;
import com.obdavel.xianyidian.module.charge.activity.ChargingActivity;
import com.obdavel.xianyidian.module.pay.activity.BindBaifubaoActivity;
import com.obdavel.xianyidian.module.pay.activity.DefaultPaySetingActivity;
import com.obdavel.xianyidian.module.view.BindCardView;
import com.obdavel.xianyidian.module.view.ChargeEntryView;
import com.obdavel.xianyidian.module.view.ChargeScanView;
import com.obdavel.xianyidian.module.view.LoginView;
import com.obdavel.xianyidian.presenter.router.LoginNavigator;
import com.obdavel.xianyidian.presenter.view.BaseView;
import com.obdavel.xianyidian.presenter.ui.base.BaseFragment;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

@ActivityLayout(R.layout.fragment_home_charging)
public class ChargeFragment extends BaseFragment implements ChargeView, BaseView {


    /**
     * Request code passed to the scanner in startScan; onActivityResult reacts only to results
     * carrying this code.
     */
    public static final int REQUEST_CODE_SCAN = 0x101;
    /**
     * Modes understood by handleMode; any other value does nothing.
     */
    private static int MODE_CAMERA = 1; // 调用摄像头扫描
    private static int MODE_INPUT_CODE = 2; // 输入桩码

    /**
     * Only one dialog is kept; dismissProgressDialog closes it and sets this field back to null.
     */
    private ProgressDialog progressDialog;

    @BindView(R.id.bind_frame)
    BindCardView mBindView;

    @BindView(R.id.login_frame)
    LoginView mLoginView;
    
    @BindView(R.id.entry_frame)
    ChargeEntryView mChargeEntryView;

    @BindView(R.id.scan_frame)
    ChargeScanView mChargeScanView;

    public static ChargeFragment newInstance(Context context) {
        return new ChargeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment object is kept when its activity is recreated, so field values persist
        // across configuration changes.
        setRetainInstance(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Hands this fragment to the shared ChargeManager as its ChargeView, which is how the
        // charge callbacks below can reach it.
        ChargeManager.getInstance().register(this);
    }

    @OnClick({R.id.entry_button, R.id.bind_button, R.id.scan_button, R.id.login_button, R.id.input_button})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.entry_button:
                // Opens the charging screen for the pile code ChargeManager currently holds, with
                // no login check here.
                String pileCode = ChargeManager.getInstance().getPileCode();
                ChargingActivity.start(getActivity(), pileCode);
                break;
            case R.id.bind_button:
                ActivityLauncher.startActivity(this.getActivity(), new Intent(getActivity(), DefaultPaySetingActivity.class));
                break;
            case R.id.scan_button:
                // The click is reported to two trackers under the same event name before the login
                // check, so it is counted even for logged-out users.
                com.umeng.analytics.MobclickAgent.onEvent(getContext(), "charge_scan_click");
                EventTracker.track(getContext(), "charge_scan_click");
                if(UserCache.getInstance().isLogined()) {
                    handleMode(MODE_CAMERA);
                } else {
                    LoginNavigator.toLogin(getActivity());
                }
                break;
            case R.id.login_button:
                LoginNavigator.toLogin(getActivity());
                break;
            case R.id.input_button:
                // Unlike scan, pile-code input is not gated on login in this method.
                handleMode(MODE_INPUT_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Camera mode goes through the permission request; input mode opens the pile-code input route
     * directly.
     */
    private void handleMode(int type) {
        if(type == MODE_CAMERA) {
            requestCameraPermission();
        } else if(type == MODE_INPUT_CODE) {
            LoginNavigator.navigate(getActivity(), "/yidian/presenter/inputPileCode");
        }
    }

    private void requestCameraPermission() {
        // Asks for CAMERA at runtime. Only the granted path starts the scanner; the denied path
        // just shows a toast.
        PermissionRequest.with(this).runtime().permission("android.permission.CAMERA").onGranted(data -> {
            startScan();
        }).onDenied(data -> {
            ToastUtil.show("相机权限被禁止");
        }).start();
    }

    private void startScan() {
        // The result comes back through onActivityResult with REQUEST_CODE_SCAN.
        LoginNavigator.toScan(getActivity(), true, REQUEST_CODE_SCAN);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request is handled, and the decision uses data alone. A null intent is
        // logged and ignored, while an empty result_qr extra shows a failure toast.
        if(requestCode == REQUEST_CODE_SCAN) {
            if(data == null) {
                Logger.d("Activity result data is null.");
                return;
            }
            //处理扫描结果
            String result = data.getStringExtra("result_qr");
            if (TextUtils.isEmpty(result)) {
                Logger.e("Scan qr failed, result is null");
                showToast("二维码获取失败!");
                return;
            }
            // The scanned text is passed on as the pile code, the same argument the entry button
            // passes.
            ChargingActivity.start(getActivity(), result);
        }
    }

    private boolean interceptByDebt() {
        if(UserCache.getInstance().hasDebt()) {
            new MessageDialog("提示", "您还有未支付记录，请在充电记录中完成支付后再进行充电", null, new String[] {"确定"}, null, getActivity(), MessageDialog.DialogStyle.Alert, null).show();
            return true;
        }
        return redirectToBindIfNeeded();
    }
    
    private boolean redirectToBindIfNeeded() {
        boolean needBind = UserCache.getInstance().getDefaultPay() == 1
                && !UserCache.getInstance().isBindCard();
        if (needBind) {
            BindBaifubaoActivity.start(getActivity());
        }
        return needBind;
    }

    private void showProgressDialog() {
        // Panels are hidden first so only the dialog shows. The last argument false makes it
        // non-cancelable, so only dismissProgressDialog closes it; an earlier one is closed first,
        // so a repeated refresh while stopping leaves a single dialog.
        hideAllViews();
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(getActivity(), null, null, false, false);
    }

    /**
     * Each show method does nothing if its own panel is not bound. Otherwise it hides every panel
     * first, so only one stays visible.
     */
    private void showBindView() {
        if(mBindView != null) {
            hideAllViews();
            mBindView.setVisibility(View.VISIBLE);
        }
    }
    
    private void showChargeEntryView() {
        if(mChargeEntryView != null) {
            hideAllViews();
            mChargeEntryView.setVisibility(View.VISIBLE);
            mChargeEntryView.refresh();
        }
    }

    private void showLoginView() {
        if(mLoginView != null) {
            hideAllViews();
            mLoginView.setVisibility(View.VISIBLE);
        }
    }
    
    private void showChargeScanView() {
        if(mChargeScanView != null) {
            hideAllViews();
            mChargeScanView.setVisibility(View.VISIBLE);
            mChargeScanView.refresh();
        }
    }
    
    private void hideAllViews() {
        // GONE removes the panels from layout as well as hiding them, so the panel made visible
        // afterwards takes the space.
        mBindView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.GONE);
        mChargeEntryView.setVisibility(View.GONE);
        mChargeScanView.setVisibility(View.GONE);
    }

    @Override
    public void onUserStateChanged() {
        refreshPageState();
    }

    @Override
    public void onDataEmpty() {
        
    }

    /**
     * A logged-in user gets the charge state view, or the bind panel when a default pay is set and
     * no card is bound; everyone else sees the login panel.
     */
    private void refreshPageState() {
        if(UserCache.getInstance().isLogined()) {
            // For example, default pay 0 shows the charge state even with no card bound, while
            // default pay 1 or 2 without a bound card leads to the bind panel.
            if(UserCache.getInstance().getDefaultPay() == 0) {
                showChargeStateView();
            } else if (UserCache.getInstance().isBindCard()) {
                showChargeStateView();
            } else {
                showBindView();
            }
        } else {
            showLoginView();
        }
    }
    
    private void showChargeStateView() {
        // Stopping is checked before charging, so when both flags are set the progress dialog wins
        // over the entry panel.
        if(ChargeManager.getInstance().isStopping) {
            showProgressDialog();
        } else if(ChargeManager.getInstance().isCharging) {
            showChargeEntryView();
        } else {
            showChargeScanView();
        }
    }

    private void dismissProgressDialog() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        // Cleared even when nothing was shown, so the next showProgressDialog always starts from a
        // cleared field.
        progressDialog = null;
    }

    @Override
    public void showRuleInfo(ChargeRuleInfo chargeRuleInfo) {
        
    }

    @Override
    public void onChargeStopped() {
        // The dialog is closed before the refresh; if ChargeManager still reports stopping,
        // refreshPageState opens a new one.
        dismissProgressDialog();
        refreshPageState();
    }

    @Override
    public void onChargeCleared() {
        
    }

    @Override
    public void onResumeState() {
        refreshPageState();
    }

    @Override
    public void onChargingUpdate(PileChargingData data, String time) {
        // Null updates are ignored. Otherwise the entry panel is forced visible, even if the scan
        // panel was showing.
        if (data != null) {
            showChargeEntryView();
            if(mChargeEntryView != null) {
                mChargeEntryView.refresh();
                // soc is divided by 100 into a float for setProgress; for example, 45 gives 0.45.
                mChargeEntryView.setProgress(data.soc / 100F);
                mChargeEntryView.setCarrierInfo(data.ruleInfo.carr_id, data.ruleInfo.carr_name, data.ruleInfo.site_name);
            }
        }
    }

    @Override
    public void onChargeFinished(PileChargingData model) {
        // Finishing simply re-runs the page choice, which for a logged-in user with pay set up
        // shows scan unless ChargeManager still marks charging or stopping.
        refreshPageState();
    }

    @Override
    public void onChargeError(int errorCode, String errorMessage) {
        
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page choice is re-evaluated on every resume, so a login or card binding done in
        // another screen is reflected on return.
        refreshPageState();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public void onAttachView() {

    }

    @Override
    public void onRestoreData(Bundle bundle) {

    }

    @Override
    public boolean isBackIntercepted() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
