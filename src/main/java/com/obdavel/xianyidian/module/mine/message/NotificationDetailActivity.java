/*
 * Shows the title and body of one notification. initView binds the views and calls loadDetail,
 * which sends the msg_id intent extra through NotificationDetailLoader. The listener then fills
 * the two text views or shows the server's error text.
 */
package com.obdavel.xianyidian.module.mine.message;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.NotificationDetailLoader;
import com.obdavel.xianyidian.model.params.NotificationDetailModel;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

@ActivityLayout(R.layout.activity_notification_detail)
public class NotificationDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    private String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initTitleBar() {
        titleBar.setTitleText("消息详情");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ButterKnife.bind(this);
        loadDetail();
    }

    private void loadDetail() {
        // A missing extra leaves msgId null, and it is passed to the loader unchanged.
        msgId = getIntent().getStringExtra("msg_id");

        NotificationDetailLoader loader = new NotificationDetailLoader();
        loader.setRequestParams(msgId);
        loader.setLoadListener(new LoaderListener() {
            @Override
            public void onLoadEnd(int pageflag, Object data) {
                onDetailLoaded(pageflag, (NotificationDetailModel) data);
            }

            public void onDetailLoaded(int pageflag, NotificationDetailModel model) {
                // A null result leaves both views as they were laid out.
                if (model != null) {
                    tvTitle.setText(model.title);
                    tvContent.setText(model.info);
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // Shows errMsg as given, with no fallback text.
                ToastUtil.show(errMsg);
            }
        });
        loader.reload();
    }
}
