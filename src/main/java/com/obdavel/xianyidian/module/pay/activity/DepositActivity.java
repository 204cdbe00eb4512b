/*
 * Pays a fixed deposit through PayProvider and closes once the payment goes through.
 */
package com.obdavel.xianyidian.module.pay.activity;

import android.os.Bundle;
import android.view.View;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

import billing.PayProvider;

/**
 * Pays the deposit that a user without enough credit needs before charging.
 */
@ActivityLayout(R.layout.activity_deposit)
public class DepositActivity extends BaseActivity {

    /** The deposit, in fen. */
    private static final long DEPOSIT = 50000;

    @Override
    protected void initTitle() {
        titleBar.setTitle("缴纳押金");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.deposit_pay).setOnClickListener(this::pay);
    }

    private void pay(View view) {
        // On failure the screen stays open, so the user can pay again.
        if (PayProvider.pay("deposit", DEPOSIT)) {
            showToast("押金已缴纳");
            finish();
        } else {
            showToast("支付未完成");
        }
    }
}
