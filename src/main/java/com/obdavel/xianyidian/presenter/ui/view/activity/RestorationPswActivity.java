/*
 * Lets the user prove ownership of a phone number with an SMS code, then hands the number and code
 * on to SettingPswActivity. The screen has two modes. With pswType 1 the number is typed in. With
 * pswType 2 the number is filled from the cached user and locked. The obtain button checks the
 * number, starts the TimeCount countdown bound to that button, and sends an Applycode request; a
 * failed request cancels the countdown and re-enables the button. The submit button checks both
 * fields and sends a CheckMobileVcode2 request, guarded by the verifying flag, and only a
 * successful check moves on.
 */
package com.obdavel.xianyidian.presenter.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.umeng.analytics.MobclickAgent;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.util.CarNumberUtil;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.EventTracker;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.Applycode;
import com.obdavel.xianyidian.data.network.loader.CheckMobileVcode2;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.presenter.widget.TimeCount;

@ActivityLayout(value = R.layout.activity_restorationpsw)
@Route(path = "/yidian/presenter/restorationPsw")
public class RestorationPswActivity extends BaseActivity {
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.edt_phone_number)
    EditText edtPhoneNumber;
    @BindView(R.id.btn_obtain_code)
    Button obtainCodeBtn;
    @BindView (R.id.btn_register_phone)
    Button btnRegisterPhone;
    private Context context;
    private TimeCount timeCount;

    /**
     * Checked before a code request. Both request callbacks reset it to false.
     */
    private boolean codeSending = false;
    /**
     * True while a code check is in flight, so repeated submit taps send no second request. Both
     * callbacks clear it.
     */
    private boolean verifying = false;

    /**
     * Taken from the "setting_psw_type" extra: 1 means the number is entered by hand, 2 means it
     * comes from the cached user. It is passed on unchanged to SettingPswActivity.
     */
    private int pswType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating the button after the screen is gone.
        if (timeCount != null){
            timeCount.cancel();
            timeCount = null;
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setupTitle() {
        // Depends on readExtras having set pswType. If the extra is missing it stays 0, neither
        // branch runs, and the title and the phone field keep their layout defaults.
        if (pswType == 1){
            titleBar.setTitleText(R.string.restoration_password);
            edtPhoneNumber.setEnabled(true);
        }else if (pswType == 2){
            titleBar.setTitleText(R.string.change_password);
            User user = UserCache.getInstance().getUser();
            edtPhoneNumber.setText(user.phone);
            edtPhoneNumber.setEnabled(false);
        }
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        super.readExtras(savedInstanceState);
        if (getIntent().getExtras() != null){
            pswType = getIntent().getExtras().getInt("setting_psw_type");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        context = this;
        timeCount = new TimeCount(this);
        // Binding here lets the countdown control this button's state and text from then on.
        timeCount.bindButton(obtainCodeBtn);
    }

    @OnClick(R.id.btn_obtain_code)
    public void obtainVerificationCode() {
        String phoneNumber = edtPhoneNumber.getText().toString();
        // A number that is empty or fails CarNumberUtil.isMobileNumber gets a toast, and no
        // countdown or request follows.
        if (TextUtils.isEmpty(phoneNumber) || !CarNumberUtil.isMobileNumber(phoneNumber)) {
            Logger.d("Phone number is empty.");
            showToast(getString(R.string.hint_input_phone_number));
            return;
        }

        if (codeSending) {
            showToast(getString(R.string.hint_code_already_sent));
            return;
        }
        // Clears any earlier code so a stale one is not submitted with the new request.
        edtCode.setText("");
        // The countdown starts before the request returns, so the button is throttled at once; the
        // error path undoes it.
        timeCount.start();
        Logger.i("Obtain verification code :" + phoneNumber);
        requestVerificationCode(phoneNumber);

    }

    private void requestVerificationCode(String phone) {
        Applycode loader = new Applycode(phone);
        loader.setLoadListener(new LoaderListener<BaseData>() {
            @Override
            public void onLoadEnd(int pageflag, BaseData model) {
                // On success the code field gets focus so the user can type the SMS code straight
                // away.
                showToast(getString(R.string.hint_code_already_sent));
                edtCode.setFocusable(true);
                edtCode.requestFocus();
                codeSending = false;
            }


            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                showToast("获取验证码失败，请检查您的网络！");
                edtCode.setFocusable(true);
                edtCode.requestFocus();
                codeSending = false;
                // After a failure the countdown is cancelled and the button is re-enabled with a
                // resend label, so the user can ask again without waiting.
                resetObtainButton();
            }
        });
        loader.reload();
    }

    private void resetObtainButton() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        obtainCodeBtn.setEnabled(true);
        obtainCodeBtn.setText("重新发送");
    }

    @OnClick({
            R.id.btn_register_phone,
    })
    void onClick(View v) {
        // Only the submit button is routed here; other ids fall through to nothing.
        switch (v.getId()) {
            case R.id.btn_register_phone:
                checkAndSubmit();
                break;
            default:
                break;
        }
    }

    private void checkAndSubmit() {
        String phoneNumber = edtPhoneNumber.getText().toString();
        String code = edtCode.getText().toString();
        // The same number rule as the obtain path is applied again, since the number may have been
        // edited after the code was sent.
        if (TextUtils.isEmpty(phoneNumber) || !CarNumberUtil.isMobileNumber(phoneNumber)) {
            showToast(getString(R.string.hint_input_phone_number));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.hint_input_verification_code));
            return;
        }

        timeCount.onCancel();
        verifyCode(phoneNumber, code);
    }

    private void verifyCode(final String phoneNumber, final String codeStr) {
        // Taps made while a check is pending are dropped silently.
        if (!verifying) {
            verifying = true;
            CheckMobileVcode2 loader = new CheckMobileVcode2(phoneNumber, codeStr);
            loader.setLoadListener(new LoaderListener<BaseData>() {
                @Override
                public void onLoadEnd(int pageflag, BaseData model) {
                    verifying = false;
                    MobclickAgent.onEvent(context, "settingPsw");
                    EventTracker.onEvent(context, "settingPsw");
                    Intent intent = new Intent(activity, SettingPswActivity.class);
                    // The mode, number and code are forwarded so the next screen knows which flow
                    // it is in and can submit them.
                    intent.putExtra("setting_psw_type", pswType);
                    intent.putExtra("phoneNumber",phoneNumber);
                    intent.putExtra("codeStr",codeStr);
                    ActivityLauncher.start(activity,intent);
                    // Finishing removes this screen from the back stack, so going back from the
                    // password screen skips verification.
                    finish();
                }

                @Override
                public void onLoadError(int pageflag, int errCode, String errMsg) {
                    verifying = false;
                    showToast(errMsg);
                }
            });
            loader.reload();
        }
    }
}
