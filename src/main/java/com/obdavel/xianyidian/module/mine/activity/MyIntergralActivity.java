/*
 * Shows the points screen, whose title bar carries the title and a white details label on the
 * right. start opens it with a plain startActivity on the given context. onCreate binds the
 * ButterKnife views after super.onCreate, while initView and onDestroy only pass through to the
 * base class.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

/**
 * 我的积分
 */
@ActivityLayout(R.layout.activity_my_intergral)
public class MyIntergralActivity extends BaseActivity {

    public static void start(Context context){
        Intent intent = new Intent(context, MyIntergralActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        titleBar.setTitleRes(R.string.mine_integral);
        titleBar.setRightText(R.string.mine_integral_details);
        titleBar.setRightTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
