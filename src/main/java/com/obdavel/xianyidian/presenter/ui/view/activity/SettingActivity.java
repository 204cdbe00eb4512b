/*
 * Settings screen that shows the app version and sends taps to account binding, feedback, the
 * guide, two web pages and logout. Binding and feedback first pass checkLogin. The logout row
 * opens a one-item action sheet with this activity as its listener, so choosing the item arrives
 * in onItemClick at position 0 and sends a logout request. A successful request, or an error with
 * code 100, ends in logout(), which clears the cached user, notifies other parts of the app and
 * closes the screen.
 */
package com.obdavel.xianyidian.presenter.ui.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.PhoneDialer;
import com.obdavel.xianyidian.common.widget.dialog.DialogItemListener;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.UserLogout;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.event.ErrorEvent;
import com.obdavel.xianyidian.presenter.router.LoginNavigator;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.braodcast.BroadcastHelper;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;

@ActivityLayout(layoutId = R.layout.activity_setting)
@Route(path = "/yidian/presenter/settings")
public class SettingActivity extends BaseActivity implements DialogItemListener {

    @BindView(R.id.tv_version) TextView mVersionTv;

    /**
     * Holds the sheet built in onLoginClick; a new one is created on each tap.
     */
    private MessageDialog actionSheet;

    @Override
    protected void initTitle() {
        titleBar.setTitle(R.string.setting);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // The version name fills the app_version format string, so that string must take exactly
        // one string argument.
        String version = PhoneDialer.getVersionName(this);

        mVersionTv.setText(String.format(getString(R.string.app_version), version));
    }

    @OnClick({R.id.tv_about_us,
            R.id.tv_bind_account,
            R.id.tv_feedback,
            R.id.tv_function_guide,
            R.id.tv_user_agreement,
            R.id.tv_logout
    })
    public void onClick(View view) {
        // tv_logout is listed in the annotation but has no case here, so this switch does nothing
        // for it.
        switch (view.getId()) {
            // 绑定账号
            case R.id.tv_bind_account:
                // Bind account and feedback need a logged-in user; when checkLogin returns false
                // nothing is opened here.
                if ( checkLogin() ) {
                    LoginNavigator.navigate(this, "/yidian/presenter/bindAccount");
                }
                break;
            // 问题反馈
            case R.id.tv_feedback:
                if ( checkLogin() ) {
                    LoginNavigator.navigate(this, "/yidian/presenter/feedback");
                }
                break;
            // 功能指引
            case R.id.tv_function_guide:
                // The guide needs no login and is opened with 0 as its second argument.
                LoginNavigator.openGuide(baseContext, 0);
                break;
            // 用户协议
            case R.id.tv_user_agreement:
                LoginNavigator.openWebView(this, getString(R.string.user_agreement), "http://api.appservice.example/app/agreement");
                break;
            // 关于我们
            case R.id.tv_about_us:
                LoginNavigator.openWebView(this, getString(R.string.about_us), "http://api.appservice.example/app/aboutus");
                break;
        }
    }
    @Override
    public void onItemClick(Object item, int position) {
        // Only the first item, the single logout entry, acts; any other position is ignored.
        if (position == 0) {
            UserLogout userLogout = new UserLogout();
            userLogout.setLoadListener(new LoaderListener<BaseData>() {
                @Override
                public void onLoadEnd(int pageflag, BaseData model) {
                    onLogoutSuccess(pageflag, model);
                }

                void onLogoutSuccess(int pageflag, BaseData model) {
                    logout();
                }

                @Override
                public void onLoadError(int pageflag, int errCode, String errMsg) {
                    // The code goes into the error log and the message is printed on its own line
                    // below it.
                    Logger.error("User logout failed. errCode:" + errCode + ", errMsg:");
                    Logger.print( errMsg );
                    // Error code 100 is handled like success and the local logout still runs; any
                    // other error leaves the user logged in and shows no message.
                    if ( errCode == 100 ) {
                        logout();
                    }
                }
            });
            userLogout.reload();
        }

    }

    @OnClick({R.id.tv_logout})
    public void onLoginClick() {
        // Only a logged-in user gets the confirmation sheet; otherwise a toast says they are not
        // logged in.
        if (UserCache.getInstance().isLogined()) {

            // A cancel button plus one logout item; tapping the item calls onItemClick with
            // position 0.
            actionSheet = new MessageDialog(null, null, "取消", new String[]{
                    "退出登录"}, null, this,
                    MessageDialog.DialogStyle.ActionSheet, this);
            // 显示
            actionSheet.show();

        } else {
            ToastUtil.show("您还未登录");
        }
    }

    /**
     * Local user data is cleared first, so whoever reacts to the broadcast and the event below
     * already sees an empty cache.
     */
    private void logout() {
        UserCache.getInstance().clear();
        BroadcastHelper.notifyLogout(getApplicationContext());
        // 别名
        JPushInterface.setAliasAndTags(getApplication(), "", new HashSet<String>());
        EventBus.getDefault().post(new ErrorEvent(0));
        showToast("已退出登录");
        finish();
    }
}
