/*
 * Binds the user's card through PayProvider. On success it records the binding on the cached user
 * and closes; on failure it stays open so the user can try again.
 */
package com.obdavel.xianyidian.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

import billing.PayProvider;

/**
 * Binds the user's Baifubao card, which the card default pay needs.
 */
@ActivityLayout(R.layout.activity_bind_baifubao)
public class BindBaifubaoActivity extends BaseActivity {

    public static void start(Activity activity) {
        ActivityLauncher.start(activity, new Intent(activity, BindBaifubaoActivity.class));
    }

    @Override
    protected void initTitle() {
        titleBar.setTitle("绑定百付宝");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.bind_pay).setOnClickListener(this::bind);
    }

    private void bind(View view) {
        User user = UserCache.getInstance().getUser();
        // The && stops at a null user, so no bind request is made without a logged-in user.
        if (user != null && PayProvider.pay("bind_card", 0)) {
            // Setting has_contract_no and saving the user is how the rest of the app learns that a
            // card is bound.
            user.has_contract_no = 1;
            UserCache.getInstance().setUser(user);
            showToast("绑定成功");
            finish();
        } else {
            showToast("绑定未完成");
        }
    }
}
