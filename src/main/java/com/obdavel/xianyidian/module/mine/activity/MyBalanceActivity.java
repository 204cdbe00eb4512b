/*
 * Shows the signed-in user's account balance from UserCache and refreshes it from the server when
 * the screen's data is initialised. showBalance is the single place that draws the balance. It
 * runs once for the cached user, again when GetUserInfoLoader delivers a user, and again on every
 * UpdateUserInfoEvent received while the activity is registered on the EventBus (from onCreate
 * until onDestroy). The two buttons lead to recharge, which is refused for user type 1, and to the
 * recharge detail list.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.common.widget.SuperTextView;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.MoneyFormat;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.GetUserInfoLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.model.event.UpdateUserInfoEvent;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@ActivityLayout(R.layout.activity_my_balance)
public class MyBalanceActivity extends BaseActivity {

    @BindView(R.id.tv_chongzhi)
    SuperTextView tvChongzhi;
    @BindView(R.id.tv_mingxi)
    SuperTextView tvMingxi;
    /**
     * Balance label; showBalance is the only code here that writes to it.
     */
    @BindView(R.id.tv_zhanghuyue)
    TextView tvZhanghuyue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registration is what lets onUserInfoUpdated receive events; the matching unregister in
        // onDestroy keeps the bus from delivering to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** The cached user was reloaded (e.g. after a paid recharge): shows its balance. */
    @Subscribe
    public void onUserInfoUpdated(UpdateUserInfoEvent event) {
        showBalance();
    }

    /**
     * Passes no extras, because the screen reads everything it shows from UserCache.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyBalanceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        titleBar.setTitle(R.string.mine_balance);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The cached value is drawn straight away, and the loader's listener redraws only if it
        // delivers a non-null user.
        loadUserInfo();
        showBalance();
    }

    private void loadUserInfo() {
        GetUserInfoLoader loader = new GetUserInfoLoader();
        loader.setLoadListener(new LoaderListener() {
            @Override
            public void onLoadEnd(int pageflag, Object data) {
                // A null result still passes the cast and is then dropped by saveUserInfo.
                saveUserInfo(pageflag, (User) data);
            }

            private void saveUserInfo(int pageflag, User model) {
                if (model != null) {
                    // The fresh user replaces the cached one before drawing, because showBalance
                    // reads only from the cache.
                    UserCache.getInstance().updateUserInfo(model);
                    showBalance();
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // A failed load is only logged, so the label keeps whatever the cached user
                // showed.
                Logger.d("Get user info failed.");
            }
        });
        loader.reload();
    }

    /**
     * Reads the cached user as it is now; loadUserInfo draws again once the server's user is
     * cached. A null user leaves the view as laid out.
     */
    private void showBalance() {
        User user = UserCache.getInstance().getUser();
        if (user != null) {
            // User type 1 shows a dash placeholder. Any other type converts money from hundredths:
            // for example, 1234 becomes 12.34f, is passed to MoneyFormat, and has the currency
            // suffix appended.
            if (user.userType == 1) {
                tvZhanghuyue.setText("--");
            } else {
                tvZhanghuyue.setText(MoneyFormat.format(user.money / 100f) + "元");
            }
        }
    }

    /**
     * Reached through the debounced listeners installed by MyBalanceActivity_ViewBinding, one for
     * each of the two ids.
     */
    @OnClick({R.id.tv_chongzhi, R.id.tv_mingxi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_chongzhi:
                User user = UserCache.getInstance().getUser();
                // With no cached user, the recharge click does nothing. User type 1 gets a toast
                // instead of RechargeActivity.
                if (user != null) {
                    if (user.userType == 1) {
                        ToastUtil.show("您是尊贵的VIP用户，无需充值");
                    } else {
                        RechargeActivity.start(activity);
                    }
                }
                break;
            case R.id.tv_mingxi:
                // The detail screen opens whatever the user state is.
                ActivityLauncher.open(activity, new Intent(activity, RechargeDetailActivity.class));
                break;
        }
    }
}
