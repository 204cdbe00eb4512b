/*
 * Shows one bill and a chosen complaint type, collects a written description and submits it as a
 * complaint. afterCreate reads the "billInfo" and "complainItem" extras and then fills the views
 * from them, so both extras must be present before initView runs. A submit tap first passes length
 * validation, then sets a flag that blocks repeat taps, and sends the bill id, type id and trimmed
 * text through ComplainContentLoader. On success the screen closes, posts a ComplainEvent and
 * opens ChargeRecordActivity; on failure the flag is cleared so the user can try again.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.TimeUtils;
import com.obdavel.xianyidian.data.network.loader.ComplainContentLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.model.event.ComplainEvent;
import com.obdavel.xianyidian.model.params.ComplainListItemModel;
import com.obdavel.xianyidian.model.params.RecordListModel;
import com.obdavel.xianyidian.module.view.TextStyleItem;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.ChargeRecordActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 投诉内容
 */
@ActivityLayout(R.layout.activity_complain_content)
public class ComplainContentActivity extends BaseActivity {

    @BindView(R.id.complain_bill_num)
    TextStyleItem complainBillNum;
    @BindView(R.id.complain_money)
    TextStyleItem complainMoney;
    @BindView(R.id.complain_time)
    TextStyleItem complainTime;
    @BindView(R.id.complain_site_name)
    TextStyleItem complainSiteName;
    @BindView(R.id.complain_carrier_name)
    TextStyleItem complainCarrierName;
    @BindView(R.id.tv_flag)
    TextView tvFlag;
    @BindView(R.id.et_comment)
    EditText et_comment;
    private RecordListModel.BillInfo billInfo;
    private ComplainListItemModel complainItem;
    /**
     * Blocks duplicate requests while one is in flight; only the error callback resets it, since
     * success finishes the activity.
     */
    private boolean submitting;

    @Override
    protected void initTitleBar() {
        //初始化title
        titleBar.setTitleText("");
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Must run before initView, which dereferences both billInfo and complainItem.
        getIntentData();
        initView();
    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        billInfo = (RecordListModel.BillInfo) getIntent().getSerializableExtra("billInfo");
        complainItem = (ComplainListItemModel) getIntent().getSerializableExtra("complainItem");
    }

    /**
     * 初始化View
     */
    private void initView() {
        tvFlag.setText(complainItem.type_val);
        complainBillNum.setRightText(billInfo.bill_snum);
        // Money is made a string by concatenation and colored with the main_color string resource.
        complainMoney.setColoredRightText("" + billInfo.money, getString(R.string.main_color));
        // create_time is scaled by 1000.0 and truncated to long, e.g. 1500.25 becomes 1500250.
        complainTime.setRightText(TimeUtils.formatDisplayTime((long) (billInfo.create_time * 1000.0)));
        complainSiteName.setRightText(billInfo.title);
        complainCarrierName.setRightText(billInfo.carrierName);
    }

    @OnClick(R.id.tv_submit)
    void onClickSubmit() {
        // Validation comes before the flag check, so invalid text shows a toast and never marks
        // the screen as submitting.
        if (hasInputError()) {
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        // The text is trimmed the same way it was measured in hasInputError, so the sent text has
        // the validated length.
        submitComplain(et_comment.getText().toString().trim());
    }

    /**
     * 判断信息是否填写正确
     */

    private boolean hasInputError() {
        boolean hasError = true;
        // Length is counted after trimming, and the accepted range is 10 to 300 characters
        // inclusive; for example "  abc  " counts as 3 and is rejected.
        int commentNum = et_comment.getText().toString().trim().length();
        if (commentNum < 10) {
            ToastUtil.show("您的描述太少了（至少10个字）");
        } else if (commentNum > 300) {
            ToastUtil.show("输入内容不能超过300字");
        } else {
            hasError = false;
        }

        return hasError;
    }

    //提交投诉
    private void submitComplain(String content) {
        ComplainContentLoader loader = new ComplainContentLoader(billInfo.bill_id, complainItem.type_id, content);
        loader.load(new LoaderListener<ComplainListItemModel>() {
            @Override
            public void onLoadEnd(int pageflag, ComplainListItemModel data) {
                // finish runs before the event is posted and the record screen is started, so this
                // screen does not stay on the back stack.
                ToastUtil.show("");
                finish();
                EventBus.getDefault().post(new ComplainEvent(true));
                ActivityLauncher.start(context, new Intent(context, ChargeRecordActivity.class));

            }

            @Override
            public void onLoadError(int pageflag, int errcode, String errmsg) {
                // Reset here so another submit tap can retry; the typed text is kept.
                submitting = false;
                ToastUtil.show(TextUtils.isEmpty(errmsg) ? "" : errmsg);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause for page-level analytics.
        MobclickAgent.onPageStart("");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
    }


}
