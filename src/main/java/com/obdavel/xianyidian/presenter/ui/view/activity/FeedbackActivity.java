/*
 * Sends the text the user typed as feedback and closes the screen once the server accepts it.
 */
package com.obdavel.xianyidian.presenter.ui.view.activity;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.network.loader.FeedbackLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

/**
 * 问题反馈: the user's text is sent to the server.
 */
@ActivityLayout(R.layout.activity_feedback)
@Route(path = "/yidian/presenter/feedback")
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_feedback)
    EditText feedbackEdt;

    @Override
    protected void initTitle() {
        titleBar.setTitle("问题反馈");
    }

    @OnClick(R.id.btn_submit)
    void onSubmit() {
        // Trimmed, so input of only spaces counts as empty and is rejected before any request is
        // made.
        String content = feedbackEdt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        new FeedbackLoader(content).load(new LoaderListener<BaseData>() {
            @Override
            public void onLoadEnd(int pageflag, BaseData data) {
                showToast("感谢您的反馈");
                // The screen closes only on success; on failure it stays open with the text kept,
                // and the server's error message is not shown.
                finish();
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                showToast("提交失败");
            }
        });
    }
}
