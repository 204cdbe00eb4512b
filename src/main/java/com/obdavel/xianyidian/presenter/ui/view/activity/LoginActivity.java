/*
 * Drives a phone-number screen with two tab-switched modes: password sign-in and code-based
 * registration. In registration mode, the code button validates the number, starts the countdown
 * in timeCount, asks UserCheckLoader whether the number carries a server message to confirm in a
 * dialog, and then requests the SMS code through Applycode. Submitting a code checks it with
 * CheckMobileVcode and, on success, hands phone and code to SettingInformationActivity. Submitting
 * a password calls UserLogin, binds a push alias and tags, and posts an ErrorEvent. Both submit
 * paths share loginInProgress to drop repeat taps while a request is pending.
 */
package com.obdavel.xianyidian.presenter.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.common.lib.util.CarNumberUtil;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.EventTracker;
import com.obdavel.xianyidian.common.util.PhoneDialer;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.common.widget.dialog.DialogItemListener;
import com.obdavel.xianyidian.data.network.loader.Applycode;
import com.obdavel.xianyidian.data.network.loader.CheckMobileVcode;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.UserCheckLoader;
import com.obdavel.xianyidian.data.network.loader.UserLogin;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.event.ErrorEvent;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.model.params.UserCheckModel;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.presenter.widget.TimeCount;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * 手机号登录和注册界面
 */
@ActivityLayout(layoutId = R.layout.activity_login1)
@Route(path = "/yidian/presenter/login")
public class LoginActivity extends BaseActivity {
    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    @BindView(R.id.rl_register)
    RelativeLayout rlRegister;
    @BindView(R.id.edt_phone_number)
    EditText edtPhoneNumber;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.btn_obtain_code)
    Button obtainCodeBtn;
    @BindView(R.id.edt_psw)
    EditText edtPsw;
    @BindView(R.id.btn_login_phone)
    Button btnLoginPhone;
    @BindView(R.id.btn_register_phone)
    Button btnRegisterPhone;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;

    /**
     * Created in initData and bound to obtainCodeBtn, then nulled in onDestroy.
     * obtainVerificationCode and submitLoginOrRegister use it directly, so initData must have run
     * before those clicks arrive.
     */
    private TimeCount timeCount;
    /**
     * Holds this activity so that anonymous listeners can pass it to dialogs and analytics, where
     * a bare `this` would mean the listener.
     */
    private Context context;

    /**
     * While true, obtainVerificationCode only shows a toast and sends no request. Every callback
     * shown resets it to false.
     */
    private boolean codeSent = false;
    /**
     * Set just before a login or verification request and cleared in both of its callbacks. If
     * neither callback ever fires, every later submit is silently ignored until the activity is
     * recreated.
     */
    private boolean loginInProgress = false;

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this call, so nothing may touch them earlier.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it stops driving the button after teardown. Nulling the field
        // makes resetObtainCodeButton skip it if a late callback arrives.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        context = this;
        // Binding ties the countdown to obtainCodeBtn. resetObtainCodeButton later restores that
        // button by hand.
        timeCount = new TimeCount(this);
        timeCount.bindButton(obtainCodeBtn);
    }

    /**
     * 获取手机验证码
     */
    @OnClick(R.id.btn_obtain_code)
    public void obtainVerificationCode() {
        String phoneNumber = edtPhoneNumber.getText().toString();
        // The emptiness test runs first, so CarNumberUtil.isPhoneNumber never sees an empty
        // string. A badly formatted number gets the same toast, even though the log message only
        // mentions an empty number.
        if (TextUtils.isEmpty(phoneNumber) || !CarNumberUtil.isPhoneNumber(phoneNumber)) {
            Logger.d("Phone number is empty.");
            showToast(getString(R.string.hint_input_phone_number));
        } else {
            if (codeSent) {
                showToast(getString(R.string.hint_code_already_sent));
            } else {
                // clear the input
                edtCode.setText("");

                // Start countdown
                timeCount.start();

                // Start sending code
                Logger.log("Obtain verification code :" + phoneNumber);
                // The countdown is already running when this request starts. Every failure path in
                // checkUserThenSendCode and sendVerificationCode undoes it through
                // resetObtainCodeButton.
                checkUserThenSendCode(phoneNumber);
            }
        }
    }

    /**
     * A null result or an empty msg means there is nothing to confirm, so the code is requested at
     * once. Otherwise the server's msg is shown, and the code is requested only if the user
     * confirms.
     */
    private void checkUserThenSendCode(final String phoneNumber) {
        UserCheckLoader loader = new UserCheckLoader();
        loader.addParams(this, phoneNumber);
        loader.load(new LoaderListener<UserCheckModel>() {
            @Override
            public void onLoadEnd(int pageflag, UserCheckModel data) {
                if (data == null || TextUtils.isEmpty(data.msg)) {
                    sendVerificationCode(phoneNumber);
                } else {
                    // Position 0 is the only entry in the items array, the confirm button. The
                    // cancel choice sends no request and leaves the countdown as it is.
                    new MessageDialog("提示", data.msg, "取消", new String[]{"确定"}, null, context,
                            MessageDialog.DialogStyle.Alert, new DialogItemListener() {
                        @Override
                        public void onItemClick(Object item, int position) {
                            switch (position) {
                                case 0:
                                    sendVerificationCode(phoneNumber);
                                    break;
                                case MessageDialog.CANCEL_POSITION:
                                    codeSent = false;
                                    break;
                            }
                        }
                    }).show();
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // The error toast, focus move, flag reset and button reset run for every error.
                // Codes 55 and 50 then add a dialog or a second toast on top.
                Logger.e("Obtain code failed. errCode:" + errCode + ", errMsg:" + errMsg);
                showToast("获取验证码失败，请检查您的网络！");
                edtCode.setFocusable(true);
                edtCode.requestFocus();
                codeSent = false;
                resetObtainCodeButton();

                if (errCode == 55) {
                    edtCode.setFocusable(true);
                    edtCode.requestFocus();
                    // A single-button alert: every branch in its listener is empty, so any tap
                    // only dismisses it.
                    new MessageDialog("提示",
                            "您在三个月内已经用新手机号登录，请过段时间再尝试。", "确定",
                            null, null, context, MessageDialog.DialogStyle.Alert, new DialogItemListener() {
                        @Override
                        public void onItemClick(Object item, int position) {
                            switch (position) {
                                case 0:
                                    break;
                                case MessageDialog.CANCEL_POSITION:
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
                } else if (errCode == 50) {
                    edtCode.setFocusable(true);
                    edtCode.requestFocus();
                    showToast("手机号码异常");
                }
            }
        });
    }

    /**
     * The phone is given to the constructor, and the listener is attached before reload sends the
     * request. Success leaves the countdown running; failure restores the button.
     */
    private void sendVerificationCode(String phone) {
        Applycode loader = new Applycode(phone);
        loader.setLoadListener(new LoaderListener<BaseData>() {
            @Override
            public void onLoadEnd(int pageflag, BaseData data) {
                showToast(getString(R.string.hint_code_already_sent));
                edtCode.setFocusable(true);
                edtCode.requestFocus();
                codeSent = false;
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                showToast("获取验证码失败，请检查您的网络！");
                edtCode.setFocusable(true);
                edtCode.requestFocus();
                codeSent = false;
                resetObtainCodeButton();
            }
        });
        // reload issues the request, so it must come after setLoadListener or the result would
        // have no handler.
        loader.reload();
    }

    /**
     * 提交绑定，登录
     */
    private void submitLoginOrRegister(int type) {

        // A type of 1 (btn_login_phone) takes the password path. Any other value, such as 2 from
        // btn_register_phone, takes the code-verification path.
        String phoneNumber = edtPhoneNumber.getText().toString();
        String code = edtCode.getText().toString();
        // Only the password is trimmed. The phone number and the code are passed on as typed.
        String psw = edtPsw.getText().toString().trim();

        if (type == 1) {
            if (TextUtils.isEmpty(phoneNumber) || !CarNumberUtil.isPhoneNumber(phoneNumber)) {
                showToast(getString(R.string.hint_input_phone_number));

            } else if (TextUtils.isEmpty(psw) || !CarNumberUtil.isValidPassword(psw)) {
                showToast(getString(R.string.hint_input_pswok));

            } else {
                loginWithPassword(phoneNumber, psw);
            }
        } else {
            if (TextUtils.isEmpty(phoneNumber) || !CarNumberUtil.isPhoneNumber(phoneNumber)) {
                showToast(getString(R.string.hint_input_phone_number));

            } else if (TextUtils.isEmpty(code)) {
                showToast(getString(R.string.hint_input_verification_code));

            } else {
                // This runs before the loginInProgress check in verifyMobileCode, so the countdown
                // is stopped even when a verification is already pending and the new tap is
                // dropped.
                timeCount.onCancel();
                verifyMobileCode(phoneNumber, code);
            }
        }
    }

    private void loginWithPassword(String phoneNumber, String psw) {
        // A repeat tap while a login is pending returns silently, with no toast.
        if (!loginInProgress) {
            loginInProgress = true;

            UserLogin.get(this, phoneNumber, psw, new LoaderListener<User>() {
                @Override
                public void onLoadEnd(int pageflag, final User user) {
                    loginInProgress = false;
                    showToast("登录成功！");

                    // sync tag with the account
                    Set<String> tags = new HashSet<>();
                    // The push tags are the fixed "android" plus the id from
                    // PhoneDialer.getVehicleId. The alias is the server's user_id.
                    tags.add("android");
                    tags.add(PhoneDialer.getVehicleId(LoginActivity.this));
                    JPushInterface.setAliasAndTags(LoginActivity.this, user.user_id, tags, new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> returnedTags) {
                            // A non-zero result code triggers one retry with the tags the service
                            // returned. That retry has no callback, so a second failure is not
                            // retried.
                            if (code != 0) {
                                JPushInterface.setAliasAndTags(LoginActivity.this, user.user_id, returnedTags);
                            }
                        }
                    });

                    // finish() only schedules teardown, so the EventBus post below still runs in
                    // this callback.
                    finishWithSuccess();

                    // Subscribers to ErrorEvent receive user.is_white.
                    EventBus.getDefault().post(new ErrorEvent(user.is_white));
                }

                @Override
                public void onLoadError(int pageflag, int errCode, String errMsg) {
                    Logger.log("Login failed, error code:" + errCode + ", errMessage:" + errMsg);
                    loginInProgress = false;

                    // Code 55 shows a one-button alert, codes 50 and 102 show fixed toasts, and
                    // any other code shows the server's errMsg.
                    if (errCode == 55) {
                        new MessageDialog("提示",
                                "您本月可绑定的手机号已达上限", "确定",
                                null, null, context, MessageDialog.DialogStyle.Alert, new DialogItemListener() {
                            @Override
                            public void onItemClick(Object item, int position) {
                                switch (position) {
                                    case 0:
                                        break;
                                    case MessageDialog.CANCEL_POSITION:
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
                    } else if (errCode == 50) {
                        showToast("手机号码异常");
                    } else if (errCode == 102) {
                        showToast("您输入的验证码有误，请重新输入");
                    } else {
                        showToast(errMsg);
                    }
                }
            });
        }
    }

    /**
     * 验证手机验证码
     */
    private void verifyMobileCode(final String phoneNumber, final String codeStr) {
        // Shares loginInProgress with loginWithPassword, so a pending password login also blocks
        // verification, and the other way round.
        if (!loginInProgress) {
            loginInProgress = true;

            CheckMobileVcode loader = new CheckMobileVcode(phoneNumber, codeStr);
            loader.setLoadListener(new LoaderListener<BaseData>() {
                @Override
                public void onLoadEnd(int pageflag, BaseData data) {
                    loginInProgress = false;
                    Log.e("dev_tester", "验证成功，跳入下一页");

                    // 统计 event id
                    com.umeng.analytics.MobclickAgent.onEvent(context, "settingInfo");
                    EventTracker.trackEvent(context,"settingInfo");

                    // Jump to next page
                    Intent intent = new Intent(mContext, SettingInformationActivity.class);
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("codeStr", codeStr);
                    ActivityLauncher.start(mContext, intent);
                    // Closing this activity right after the launch means Back on the next screen
                    // does not return to the login form.
                    finishWithSuccess();
                }

                @Override
                public void onLoadError(int pageflag, int errCode, String errMsg) {
                    loginInProgress = false;
                    // The server text is shown as is. The countdown was already stopped in
                    // submitLoginOrRegister.
                    showToast(errMsg);
                }
            });

            loader.reload();
        }
    }

    /**
     * Runs after a failed code request or pre-check.
     */
    private void resetObtainCodeButton() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        // These calls come after cancel, so they override whatever state the countdown left on the
        // button, and it becomes tappable again with resend text.
        obtainCodeBtn.setEnabled(true);
        obtainCodeBtn.setText("重新发送");
    }

    /**
     * rl_login and rl_register are mirror images: each swaps the tab colours (color17 marks the
     * active one) and shows only its own inputs. Because only one submit button is visible at a
     * time, the active tab decides which path submitLoginOrRegister takes.
     */
    @OnClick({R.id.rl_login, R.id.rl_register, R.id.btn_login_phone, R.id.btn_register_phone, R.id.tv_forget_password})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_login:
                tvLogin.setTextColor(getResources().getColor(R.color.color17));
                tvRegister.setTextColor(getResources().getColor(R.color.color3));
                edtCode.setVisibility(View.GONE);
                obtainCodeBtn.setVisibility(View.GONE);
                edtPsw.setVisibility(View.VISIBLE);
                tvForgetPassword.setVisibility(View.VISIBLE);
                btnLoginPhone.setVisibility(View.VISIBLE);
                btnRegisterPhone.setVisibility(View.GONE);
                break;
            case R.id.rl_register:
                tvLogin.setTextColor(getResources().getColor(R.color.color3));
                tvRegister.setTextColor(getResources().getColor(R.color.color17));
                edtCode.setVisibility(View.VISIBLE);
                obtainCodeBtn.setVisibility(View.VISIBLE);
                edtPsw.setVisibility(View.GONE);
                tvForgetPassword.setVisibility(View.GONE);
                btnLoginPhone.setVisibility(View.GONE);
                btnRegisterPhone.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_login_phone:
                submitLoginOrRegister(1);
                break;
            case R.id.btn_register_phone:
                submitLoginOrRegister(2);
                break;
            case R.id.tv_forget_password:
                com.umeng.analytics.MobclickAgent.onEvent(mContext, "restorationPsw");
                EventTracker.trackEvent(mContext, "restorationPsw");
                Intent intent = new Intent(mContext, RestorationPswActivity.class);
                intent.putExtra("setting_psw_type", 1);
                ActivityLauncher.start(mContext, intent);
                // The forgot-password exit also goes through finishWithSuccess, so the caller gets
                // RESULT_OK even though no login took place.
                finishWithSuccess();
                break;
        }
    }

    /**
     * Every exit from this screen reports RESULT_OK to the caller.
     */
    private void finishWithSuccess() {
        // The result must be set before finish() for the caller to receive it.
        setResult(RESULT_OK);
        finish();
    }
}
