/*
 * Shows how far the complaint on one bill has progressed, using the bill id from the "bill_id"
 * extra. readIntentData stores the id, and afterCreate then loads it through
 * ComplainProcessLoader. On success showStatus first fills the type, money and the three step
 * timestamps, then sets the step icons and connectors by complain_status. Status "1" means
 * submitted and "2" means being processed. Status "3" and "4" are finished, showing the refund
 * amount or the communication row respectively. Service chat and phone calls work as on the
 * complaint list screen.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.util.PreferenceUtil;
import com.obdavel.common.lib.permission.PermissionRequest;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.PhoneDialer;
import com.obdavel.xianyidian.common.utils.ServiceChatHelper;
import com.obdavel.xianyidian.common.util.TimeUtils;
import com.obdavel.xianyidian.common.widget.dialog.DialogItemListener;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.data.network.loader.ComplainProcessLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.model.params.ComplainProcessModel;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

/**
 * @Description 投诉处理详情
 */

@ActivityLayout(R.layout.activity_complain_status)

public class ComplainProcessActivity extends BaseActivity {

    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_deal)
    TextView tvDeal;
    @BindView(R.id.tv_succ)
    TextView tvSucc;
    @BindView(R.id.tv_complain_type)
    TextView tvComplainType;
    @BindView(R.id.tv_commit_time)
    TextView tvCommitTime;
    @BindView(R.id.tv_commit_minute)
    TextView tvCommitMinute;
    @BindView(R.id.tv_deal_time)
    TextView tvDealTime;
    @BindView(R.id.tv_deal_minute)
    TextView tvDealMinute;
    @BindView(R.id.tv_succ_time)
    TextView tvSuccTime;
    @BindView(R.id.tv_succ_minute)
    TextView tvSuccMinute;
    @BindView(R.id.img_complain_commit)
    ImageView imagComplainCommit;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.img_complain_deal)
    ImageView imagComplainDeal;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.img_complain_succ)
    ImageView imagComplainSucc;
    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @BindView(R.id.tv_refund_flag)
    TextView tvRefundFlag;
    @BindView(R.id.rl_refund_money)
    RelativeLayout rlRefundMoney;
    @BindView(R.id.tv_communicate)
    TextView tvCommunicate;
    @BindView(R.id.lay_refund)
    LinearLayout layRefund;
    @BindView(R.id.tv_complain_type1)
    TextView tvComplainType1;
    /**
     * Set in readIntentData and read by loadProcess, so it must be assigned before afterCreate
     * starts the load.
     */
    private String billId;

    @Override
    protected void initTitleBar() {
        //初始化title
        titleBar.setTitleText("");
    }

    @Override
    protected void readIntentData(Bundle savedInstanceState) {
        super.readIntentData(savedInstanceState);
        this.billId = getIntent().getStringExtra("bill_id");
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        loadProcess();
    }

    private void loadProcess() {
        ComplainProcessLoader loader = new ComplainProcessLoader(this.billId);
        loader.load(new LoaderListener<ComplainProcessModel>() {
            @Override
            public void onLoadEnd(int pageflag, ComplainProcessModel data) {
                showProcess(pageflag, data);
            }

            @Override
            public void onLoadError(int pageflag, int errcode, String errmsg) {
                ToastUtil.show(TextUtils.isEmpty(errmsg) ? "" : errmsg);
            }
        });
    }

    /**
     * 显示投诉处理结果
     */
    private void showProcess(int pageflag, ComplainProcessModel data) {
        // pageflag is not used; every successful load redraws the whole status.
        showStatus(data);
    }

    /**
     * 显示投诉处理状态
     */
    private void showStatus(ComplainProcessModel data) {
        // Details are filled for every status first; a status outside "1" to "4" leaves the step
        // views as the layout defines them.
        showDetail(data);
        // complain_status must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (data.complain_status) {
            case "1":
                // Status 1: only the commit step shows the in-progress icon, and both later steps
                // are marked unfinished.
                setCommitStep(R.drawable.underway_round, getResources().getColor(R.color.bg_1));
                showProgress(false);//显示未完成
                break;
            case "2":
                // Status 2: commit is finished, deal is in progress, and only the final step is
                // marked unfinished.
                setCommitStep(R.drawable.process_finish, getResources().getColor(R.color.bg_1));
                setDealStep(R.drawable.underway_round, getResources().getColor(R.color.bg_1));
                showProgress(true);//显示未完成
                break;
            case "3":
                // Statuses 3 and 4 share the finished layout; the number passed decides which
                // result row appears.
                setFinishStep(3, R.drawable.appeal_successful, getResources().getColor(R.color.bg_1));
                break;
            case "4":
                setFinishStep(4, R.drawable.appeal_successful, getResources().getColor(R.color.bg_1));
                break;
        }
    }

    /**
     * 显示明细
     */
    private void showDetail(ComplainProcessModel data) {
        tvComplainType.setText("" + data.type);
        tvComplainType1.setText("" + data.type);
        tvRefundMoney.setText("" + data.money + "");
        tvRefundFlag.setText("" + data.money_source);

        // Multiplying by 1000L makes the product long even if the field is an int, so large values
        // do not overflow int.
        String creatTime = TimeUtils.formatDateTime(data.create_time * 1000L);
        String processTime = TimeUtils.formatDateTime(data.proc_time * 1000L);
        String finishTime = TimeUtils.formatDateTime(data.finish_time * 1000L);

        // The formatted text is split at fixed positions: characters 0 to 9 go to the date view,
        // index 10 is skipped, and the rest starts at index 11. For a 16-character result the
        // second part is the last five characters. A result shorter than 11 characters throws
        // StringIndexOutOfBoundsException.
        tvCommitTime.setText(creatTime.substring(0, 10));
        tvCommitMinute.setText(creatTime.substring(11, creatTime.length()));

        tvDealTime.setText(processTime.substring(0, 10));
        tvDealMinute.setText(processTime.substring(11, processTime.length()));

        tvSuccTime.setText(finishTime.substring(0, 10));
        tvSuccMinute.setText(finishTime.substring(11, creatTime.length()));
    }

    /**
     * 将未完成的步骤显示为未完成并隐藏其时间
     *
     * @param isProcesing 是否正在处理（为 true 时只有最后一步未完成）
     */
    private void showProgress(boolean isProcesing) {
        // true (status 2) marks only the final step unfinished; false (status 1) marks both the
        // deal and the final step.
        if (isProcesing) {
            imagComplainSucc.setBackgroundResource(R.drawable.unfinished);
            // INVISIBLE rather than GONE keeps the space, so the rows do not shift.
            tvSuccTime.setVisibility(View.INVISIBLE);
            tvSuccMinute.setVisibility(View.INVISIBLE);
        } else {
            imagComplainDeal.setBackgroundResource(R.drawable.unfinished);
            tvDealTime.setVisibility(View.INVISIBLE);
            tvDealMinute.setVisibility(View.INVISIBLE);

            imagComplainSucc.setBackgroundResource(R.drawable.unfinished);
            tvSuccTime.setVisibility(View.INVISIBLE);
            tvSuccMinute.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 投诉步骤（1已提交）
     */
    protected void setCommitStep(int imgId, int color) {
        imagComplainCommit.setBackgroundResource(imgId);
    }

    /**
     * 投诉步骤（2正在处理）
     */
    protected void setDealStep(int imgId, int color) {
        // The connector view1 takes the given color together with the deal icon.
        view1.setBackgroundColor(color);
        imagComplainDeal.setBackgroundResource(imgId);
    }

    /**
     * 投诉步骤（处理完成：3 显示退款金额，4 显示沟通结果）
     */
    protected void setFinishStep(int type, int imgId, int color) {
        // Guarded because the title bar may be absent; the other steps do not depend on it.
        if (titleBar != null) {
            titleBar.setTitleText("");
        }
        view2.setBackgroundColor(color);
        // The finished state marks both earlier steps finished whatever they showed before.
        setCommitStep(R.drawable.process_finish, getResources().getColor(R.color.bg_1));
        setDealStep(R.drawable.process_finish, getResources().getColor(R.color.bg_1));
        imagComplainSucc.setBackgroundResource(imgId);

        // The type label is swapped for the refund block; type 3 reveals the refund-money row, and
        // any other value reveals the communication text.
        tvComplainType.setVisibility(View.GONE);
        layRefund.setVisibility(View.VISIBLE);
        if (type == 3) {
            rlRefundMoney.setVisibility(View.VISIBLE);
        } else {
            tvCommunicate.setVisibility(View.VISIBLE);
        }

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

    @OnClick({R.id.tv_service, R.id.tv_call})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_service:
                ServiceChatHelper.with(context).open();
                break;
            case R.id.tv_call:
                // Alert with two buttons that shows the stored number; only position 0 goes on to
                // the permission request and call.
                new MessageDialog("" + PreferenceUtil.getString(context, "serviceTel"), null, null,
                        new String[]{"", ""}, null, context, MessageDialog.DialogStyle.Alert, new DialogItemListener() {
                    @Override
                    public void onItemClick(Object callParam, int position) {
                        switch (position) {
                            case 0:
                                callServicePhone();
                                break;
                        }
                    }
                }).show();
                break;
        }
    }

    private void callServicePhone() {
        // The number is re-read from preferences at grant time, so the value saved last by
        // CustomerServiceActivity is used.
        PermissionRequest.with(this).runtime().permission(android.Manifest.permission.CALL_PHONE)
                .onGranted(data -> {
                    PhoneDialer.call(context, PreferenceUtil.getString(context, "serviceTel"));
                }).onDenied(data -> {
            showPermissionDenied("");
        }).start();
    }
}
