/*
 * Final password step shared by three flows, chosen by the setting_psw_type extra: 0 registers a
 * new account, 1 resets a forgotten password and 2 changes the password from inside the app. For
 * registration the extras also carry the phone number, code, card number and vehicle fields from
 * SettingInformationActivity. A confirm tap validates the password, checks that it matches the
 * second entry and starts either the register request or the update request. One submitting flag
 * shared by both requests blocks a second request while one is pending.
 */
package com.obdavel.xianyidian.presenter.ui.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.util.CarNumberUtil;
import com.obdavel.common.lib.util.StringUtil;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.UpdatePasswordLoader;
import com.obdavel.xianyidian.data.network.loader.UserLogin;
import com.obdavel.xianyidian.data.network.loader.UserRegisterLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.presenter.router.LoginNavigator;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

@ActivityLayout(layoutId = R.layout.activity_settingpsw)
@Route(path = "/yidian/presenter/settingPsw")
public class SettingPswActivity extends BaseActivity {
    @BindView(R.id.btn_queren) Button btnQueren;
    @BindView(R.id.edt_psw) EditText edtPsw;
    @BindView(R.id.edt_psw_again) EditText edtPswAgain;
    private Context context;
    /**
     * From setting_psw_type; it is 0 when the extra or all extras are missing, which selects
     * registration.
     */
    private int type;
    private String phoneNumber;
    private String codeStr;
    private String CardNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean shouldShowBack() {
        return true;
    }
    /**
     * Defaults to "0" when absent, the same value the skip path of the previous screen sends.
     */
    private String CarType;
    private String carBrandName;
    private String carModelName;
    private String carCarNumber;
    private String carEngineNumber;
    @Override
    protected void initTitle() {
        // type must already hold the extra when this runs; any value other than 0, 1 or 2 leaves
        // the title unset.
        if ( type == 0 ) {
            titleBar.setTitle(R.string.setting_passwords);
        } else if ( type == 1 ) {
            titleBar.setTitle(R.string.restoration_password);
        } else if ( type == 2 ) {
            titleBar.setTitle(R.string.change_password);
        }
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        super.readIntentExtras(savedInstanceState);
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("setting_psw_type");
            phoneNumber = getIntent().getExtras().getString("phoneNumber", "");
            codeStr = getIntent().getExtras().getString("codeStr", "");
            CardNum = getIntent().getExtras().getString("CardNum", "");
            CarType = getIntent().getExtras().getString("CarType", "0");
            carBrandName = getIntent().getExtras().getString("carBrandName", "");
            carModelName = getIntent().getExtras().getString("carModelName", "");
            carCarNumber = getIntent().getExtras().getString("carCarNumber", "");
            carEngineNumber = getIntent().getExtras().getString("carEngineNumber", "");
            Log.e("devuser", "SettingPswActivity mPhoneNumber = " + phoneNumber);
            Log.e("devuser", "SettingPswActivity mCardNum = " + CardNum);
            Log.e("devuser", "SettingPswActivity mCarType = " + CarType);
            Log.e("devuser", "SettingPswActivity mCarBrandName = " + carBrandName);
            Log.e("devuser", "SettingPswActivity mCarModelName = " + carModelName);
            Log.e("devuser", "SettingPswActivity mCarCarNumber = " + carCarNumber);
            Log.e("devuser", "SettingPswActivity mCarEngineNumber = " + carEngineNumber);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        context = this;
    }

    @OnClick(R.id.btn_queren)
    public void onViewClicked() {

        // The untrimmed text is validated here, but the trimmed text is compared and sent below.
        if ( TextUtils.isEmpty( edtPsw.getText().toString() ) || !CarNumberUtil.isValidPassword(edtPsw.getText().toString()) ) {
            showToast(getString(R.string.hint_input_pswok));
            return;
        }

        // Both entries are trimmed before comparing, so "abc " and "abc" count as a match.
        if ( StringUtil.equals(edtPsw.getText().toString().trim(), edtPswAgain.getText().toString().trim()) ) {
            if ( type == 0 ) { //初次注册

                registerUser();
            } else if ( type == 1 ) { //登录界面 忘记密码修改密码

                // Types 1 and 2 send the same request and differ only in what happens after it
                // succeeds.
                updatePassword();
            } else if ( type == 2 ) { //用户主动修改密码

                updatePassword();

            }
        } else {
            ToastUtil.show( "两次输入的密码不一致" );
        }


    }
    /**
     * Shared by registerUser and updatePassword: set before a request starts and cleared in each
     * callback, so a failed request can be retried.
     */
    private boolean submitting = false;
    // 注册
    private void registerUser() {
        // Read once and captured by the listener, which reuses it for the login that follows
        // registration.
        String mPsw = edtPsw.getText().toString().trim();
        if (submitting) return;
        submitting = true;
        // Every value comes straight from the extras, empty strings included when the skip path
        // left them out.
        UserRegisterLoader loader = new UserRegisterLoader(phoneNumber, codeStr, CardNum, carBrandName, carModelName, carCarNumber, carEngineNumber, mPsw, CarType);
        loader.setLoadListener(new LoaderListener<BaseData>() {
            @Override
            public void onLoadEnd(int pageflag, BaseData model) {
                onRegisterSuccess(pageflag, model);
            }

            void onRegisterSuccess(int pageflag, BaseData model) {
                submitting = false;
                Log.e("devuser", "注册成功");

                // A new account is logged in and goes straight to the main page, and this page closes.
                UserLogin.get(getApplicationContext(), phoneNumber, mPsw, null);
                LoginNavigator.openMainPage(baseContext);
                finish();

            }
            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                submitting = false;
                showToast(errMsg);
            }
        });
        loader.reload();
    }
    private void updatePassword() {
        String mPsw = edtPsw.getText().toString().trim();
        if (submitting) return;
        submitting = true;
        UpdatePasswordLoader loader = new UpdatePasswordLoader(phoneNumber, codeStr, mPsw);
        loader.setLoadListener(new LoaderListener<BaseData>() {
            @Override
            public void onLoadEnd(int pageflag, BaseData model) {
                onUpdateSuccess(pageflag, model);
            }

            void onUpdateSuccess(int pageflag, BaseData model) {
                submitting = false;
                // A change (type 2) only shows a toast and closes, returning to the previous
                // screen; a reset (type 1) opens the main page before closing.
                if ( type == 2 ) {
                    ToastUtil.show( "密码修改成功" );
                } else {
                    LoginNavigator.openMainPage( baseContext );
                }
                finish();

            }
            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                submitting = false;
                showToast(errMsg);
            }
        });
        loader.reload();
    }
}
