/*
 * Posts a score and a text about the pile of the bill passed in the "bill" extra. The score comes
 * from a star widget, and the bill's pile id, title and session id go into the request. On success
 * the screen closes; on failure the user sees the error and stays on the screen.
 */
package com.obdavel.xianyidian.module.pilemap.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.data.network.loader.CommentPileLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.params.RecordListModel;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.widget.StarView;

/**
 * Comments on the pile of a bill (extra "bill"; from the station detail, on the station): a score
 * of one to five stars and a text.
 */
@ActivityLayout(R.layout.activity_comment_pile)
public class CommentPileActivity extends BaseActivity {

    @BindView(R.id.tv_pile_name)
    TextView tvPileName;
    @BindView(R.id.star_view)
    StarView starView;
    @BindView(R.id.et_comment)
    EditText etComment;

    private RecordListModel.BillInfo bill;

    public static void start(Activity activity, RecordListModel.BillInfo info) {
        ActivityLauncher.start(activity, new Intent(activity, CommentPileActivity.class).putExtra("bill", info));
    }

    @Override
    protected void initTitle() {
        titleBar.setTitleRes(R.string.charging_comment);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The bill arrives as a serializable extra from start.
        bill = (RecordListModel.BillInfo) getIntent().getSerializableExtra("bill");
        tvPileName.setText(bill.title);
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        // Rounds the star score to the nearest whole number: 0.4 becomes 0 and is rejected, while
        // 0.5 becomes 1 and is accepted.
        int score = Math.round(starView.getScore());
        // A score of zero means no star was set, so nothing is sent.
        if (score < 1) {
            showToast(getString(R.string.comment_need_score));
            return;
        }
        // The text is trimmed and may be empty; only the score is required.
        new CommentPileLoader(bill.pile_id, bill.title, bill.sid, score, etComment.getText().toString().trim())
                .load(new LoaderListener<BaseData>() {
                    @Override
                    public void onLoadEnd(int pageflag, BaseData data) {
                        showToast(getString(R.string.comment_done));
                        finish();
                    }

                    @Override
                    public void onLoadError(int pageflag, int errCode, String errMsg) {
                        // Shows the failure text along with the error code and server message, and
                        // leaves the screen open so the user can submit again.
                        showLoadError(getString(R.string.comment_failed), errCode, errMsg);
                    }
                });
    }
}
