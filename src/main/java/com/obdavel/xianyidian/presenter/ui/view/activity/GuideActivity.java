/*
 * Steps through a fixed set of guide pages, with a page index that starts at 0 and grows with each
 * button press until the screen closes.
 */
package com.obdavel.xianyidian.presenter.ui.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

/**
 * 功能指引: the app's functions one page at a time; the button goes to the next page, and on the
 * last one closes the guide.
 */
@ActivityLayout(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    private static final String[] PAGES = {
            "首页\n\n便捷服务：充值、收藏、记录、消息、客服\n第三方服务：常用的出行工具",
            "充电\n\n扫描充电桩上的二维码，或输入桩编号，即可开始充电",
            "我的\n\n个人资料、我的车型、余额与电卡、积分、评价与发票"};

    @BindView(R.id.tv_guide)
    TextView guideTv;
    @BindView(R.id.btn_next)
    TextView nextBtn;

    private int page;

    @Override
    protected void initTitle() {
        titleBar.setTitle("功能指引");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showPage();
    }

    private void showPage() {
        guideTv.setText(PAGES[page]);
        // The last page's button reads 开始使用, because the next press closes the guide.
        nextBtn.setText(page == PAGES.length - 1 ? "开始使用" : "下一步");
    }

    @OnClick(R.id.btn_next)
    void onNext() {
        // Pre-increment: with three pages, a press on page 2 makes page 3, which is not below the
        // length, so the screen finishes instead of indexing past the array.
        if (++page < PAGES.length) {
            showPage();
        } else {
            finish();
        }
    }
}
