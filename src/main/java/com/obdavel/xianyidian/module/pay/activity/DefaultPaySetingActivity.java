/*
 * Lets the user choose the default pay method and saves it on the cached user. Choosing the card
 * when none is bound opens the bind screen.
 */
package com.obdavel.xianyidian.module.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

/**
 * Sets the user's default pay: the account balance (0) or the Baifubao card (1), which is bound
 * first if it is not yet.
 */
@ActivityLayout(R.layout.activity_default_pay)
public class DefaultPaySetingActivity extends BaseActivity {

    private RadioGroup payGroup;

    @Override
    protected void initTitle() {
        titleBar.setTitle("默认支付方式");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        payGroup = findViewById(R.id.pay_group);
        // Only a stored value of 1 checks the card option; any other value checks the balance
        // option.
        payGroup.check(UserCache.getInstance().getDefaultPay() == 1 ? R.id.pay_card : R.id.pay_balance);
        findViewById(R.id.pay_save).setOnClickListener(this::save);
    }

    private void save(View view) {
        User user = UserCache.getInstance().getUser();
        // With no cached user there is nothing to save, so the screen just closes.
        if (user == null) {
            finish();
            return;
        }
        // The card option maps to 1 and every other choice to 0.
        user.default_pay = payGroup.getCheckedRadioButtonId() == R.id.pay_card ? 1 : 0;
        UserCache.getInstance().setUser(user);
        // The choice is saved first, then the bind screen opens, whatever its outcome later is.
        if (user.default_pay == 1 && !UserCache.getInstance().isBindCard()) {
            BindBaifubaoActivity.start(this);
        }
        finish();
    }
}
