/*
 * Lists the user's WeChat, QQ and Weibo bindings from the cached user and lets the user bind a
 * missing one. Three parallel arrays share one order: TYPES, NAMES and the bound rows, all wx, qq,
 * weibo. The openids helper returns the cached user's fields in that same order. A tap on an
 * unbound row runs the platform sign-in, sends the returned openid to the server, then writes it
 * into the cached user and redraws the rows.
 */
package com.obdavel.xianyidian.presenter.ui.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.BindAccountLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

import java.util.List;

import signin.SocialSignIn;

/**
 * 绑定账号: the user's WeChat, QQ and Weibo accounts; tapping an unbound one signs in there and
 * binds the account's openid.
 */
@ActivityLayout(R.layout.activity_bind_account)
@Route(path = "/yidian/presenter/bindAccount")
public class BindAccountActivity extends BaseActivity {

    private static final String[] TYPES = {"wx", "qq", "weibo"};
    private static final String[] NAMES = {"微信", "QQ", "微博"};

    @BindViews({R.id.tv_bind_wx, R.id.tv_bind_qq, R.id.tv_bind_weibo})
    List<TextView> rows;

    @Override
    protected void initTitle() {
        titleBar.setTitle("绑定账号");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showState();
    }

    private static String[] openids(User user) {
        return new String[]{user.wx_openid, user.qq_openid, user.weibo_openid};
    }

    private void showState() {
        String[] openids = openids(UserCache.getInstance().getUser());
        for (int i = 0; i < TYPES.length; i++) {
            // A null or empty openid counts as unbound, so a row reads, for example, "QQ：未绑定".
            rows.get(i).setText(NAMES[i] + (TextUtils.isEmpty(openids[i]) ? "：未绑定" : "：已绑定"));
        }
    }

    @OnClick({R.id.tv_bind_wx, R.id.tv_bind_qq, R.id.tv_bind_weibo})
    void onRowClick(View view) {
        // The tapped view's position in the bound list gives the platform index, 0 for WeChat.
        final int i = rows.indexOf(view);
        if (!TextUtils.isEmpty(openids(UserCache.getInstance().getUser())[i])) {
            showToast("已绑定");
            return;
        }
        // The sign-in callback's openid goes to the server first; the cached user is changed only
        // after the server call succeeds.
        SocialSignIn.authorize(this, TYPES[i], (type, openid) -> new BindAccountLoader(type, openid).load(new LoaderListener<BaseData>() {
            @Override
            public void onLoadEnd(int pageflag, BaseData data) {
                User user = UserCache.getInstance().getUser();
                // The index captured at tap time chooses which openid field to set, matching the
                // order of openids(); the user is saved back to the cache before the rows are
                // redrawn.
                if (i == 0) user.wx_openid = openid;
                else if (i == 1) user.qq_openid = openid;
                else user.weibo_openid = openid;
                UserCache.getInstance().setUser(user);
                showState();
                showToast("绑定成功");
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // Shows the server's message when there is one, else a generic failure text.
                showToast(TextUtils.isEmpty(errMsg) ? "绑定失败" : errMsg);
            }
        }));
    }
}
