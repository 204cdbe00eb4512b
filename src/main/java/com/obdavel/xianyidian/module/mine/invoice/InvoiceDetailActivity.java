/*
 * Shows one invoice application, fetched by the receipt_id extra, and offers three actions on it:
 * call the service line, resend the electronic charging record by email, and list the charges it
 * includes. loadDetail sends the request when the views are set up; the answer fills the screen
 * and stores the service phone and the email. servicePhone stays null until that answer arrives,
 * so the contact action does nothing before then. A call goes through a confirm dialog and then a
 * runtime CALL_PHONE permission request.
 */
package com.obdavel.xianyidian.module.mine.invoice;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.permission.PermissionRequest;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.MoneyFormat;
import com.obdavel.xianyidian.common.util.PhoneDialer;
import com.obdavel.xianyidian.common.util.TimeUtils;
import com.obdavel.xianyidian.common.widget.dialog.DialogItemListener;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.InvoiceDetailLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.persistent.PreferencesUtil;
import com.obdavel.xianyidian.model.params.InvoiceDetailModel;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

@ActivityLayout(layoutId = R.layout.activity_invoice_detail)
public class InvoiceDetailActivity extends BaseActivity {

    /**
     * Built when the screen opens, from the user cached then.
     * ReSendChargingrSheetActivity builds the same key to prefill the saved email.
     */
    private final String emailKey = UserCache.getInstance().getUser().user_id + "invoice_email";

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_invoice_status)
    TextView tvInvoiceStatus;
    @BindView(R.id.tv_invoice_status_des)
    TextView tvInvoiceStatusDes;
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_telphone)
    TextView tvTelphone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_invoice_money)
    TextView tvInvoiceMoney;
    @BindView(R.id.tv_postage)
    TextView tvPostage;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.tv_include_num)
    TextView tvIncludeNum;
    @BindView(R.id.tv_contact_us)
    TextView tvContactUs;

    /**
     * Read from the intent in loadDetail and passed on to the resend and included-bill screens.
     */
    private String receiptId;
    /**
     * Set only from a loaded model whose service phone is non-empty; the contact click and
     * callServicePhone read it.
     */
    private String servicePhone;

    @Override
    protected void initTitleBar() {
        titleView.setTitle("开票详情");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        loadDetail();
    }

    private void loadDetail() {
        receiptId = getIntent().getStringExtra("receipt_id");

        // A new loader is made on each call; its anonymous listener writes servicePhone and calls
        // showDetail on this activity.
        InvoiceDetailLoader loader = new InvoiceDetailLoader();

        loader.setRequestParams(receiptId);
        loader.setLoadListener(new LoaderListener() {
            @Override
            public void onLoadEnd(int pageflag, Object model) {
                onDetailLoaded(pageflag, (InvoiceDetailModel) model);
            }

            public void onDetailLoaded(int pageflag, InvoiceDetailModel model) {
                if (model != null) {
                    showDetail(model);
                    // The email is saved only when a service phone is present, so a model with an
                    // empty phone leaves the stored email as it was.
                    if (!TextUtils.isEmpty(model.service_phone)) {
                        servicePhone = model.service_phone;
                        PreferencesUtil.get().put(emailKey, model.email);
                    }
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {

            }
        });

        loader.reload();
    }

    private void showDetail(InvoiceDetailModel model) {
        if (model != null) {
            //            发票状态 0为待开票,1为开票中,2为已寄出
            switch (model.state) {
                case 0:
                    tvInvoiceStatus.setText("待开票");
                    tvInvoiceStatusDes.setText("您的申请已提交，请等待工作人员处理");
                    break;

                case 1:
                    tvInvoiceStatus.setText("开票中");
                    tvInvoiceStatusDes.setText("您的申请已受理，发票正在开具中，寄出后会通知您");

                    break;

                case 2:
                    tvInvoiceStatus.setText("已寄出");
                    tvInvoiceStatusDes.setText("您的发票已寄出,单号为" + model.express_nums + "请注意查收");
                    break;
            }
            // create_time fills both tvTime and tvApplyTime; when it is null both keep their
            // layout text.
            if (model.create_time != null) {
                tvTime.setText(TimeUtils.formatTime(model.create_time));
            }
            if (!TextUtils.isEmpty(model.user_man)) {
                tvReceiver.setText(model.user_man);
            }
            if (!TextUtils.isEmpty(model.telephone)) {
                tvTelphone.setText(model.telephone);
            }

            // String concatenation turns any null part into the word null in the shown address.
            tvAddress.setText(model.province + " " + model.city + " " + model.district + " " + model.address);
            if (!TextUtils.isEmpty(model.company)) {
                tvCompany.setText(model.company);
            }
            // money is in hundredths and is cast to float before dividing, so 12345 becomes 123.45
            // rather than the integer 123.
            tvInvoiceMoney.setText(MoneyFormat.format((float) model.money / 100) + "元");
            // A postage of 0 shows as free shipping. Other values are in hundredths, like money.
            if (model.postage == 0) {
                tvPostage.setText("包邮");
            } else {
                tvPostage.setText(MoneyFormat.format((float) model.postage / 100) + "元");
            }
            if (model.create_time != null) {
                tvApplyTime.setText(TimeUtils.formatTime(model.create_time));
            }

            // The count of included charges is shown in brackets, e.g. 3 as (3).
            tvIncludeNum.setText("(" + model.nums + ")");
            if (!TextUtils.isEmpty(model.service_phone)) {
                tvContactUs.setText("联系我们:" + model.service_phone);
            }

        }
    }

    @OnClick({R.id.tv_contact_us, R.id.btn_submit, R.id.ll_include_bill})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_contact_us://联系我们
                // Before the detail arrives servicePhone is null, so the click is ignored.
                if (!TextUtils.isEmpty(servicePhone)) {
                    confirmCall(servicePhone);
                }
                break;
            case R.id.btn_submit://重发电子充电记录单
                // This screen closes after launching the resend screen, so when that screen
                // finishes the user lands on the screen before this one.
                ActivityLauncher.start(activity, new Intent(activity, ReSendChargingrSheetActivity.class).putExtra("receipt_id", receiptId));
                ActivityLauncher.finish(activity);
                break;

            case R.id.ll_include_bill:
                // Unlike the resend action, this screen stays open under the bill list.
                ActivityLauncher.start(activity, new Intent(activity, IncludeBillActivity.class)
                        .putExtra("receipt_id", receiptId));
                break;
        }
    }

    private void confirmCall(final String phone) {

        if (!TextUtils.isEmpty(phone)) {
            new MessageDialog("是否拨打客服电话\n" + phone,
                    null,
                    null,
                    new String[]{"是", "否"},
                    null,
                    activity,
                    MessageDialog.DialogStyle.Alert,
                    new DialogItemListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position 0 is the first button, 是; any other position does nothing
                            // here.
                            switch (position) {
                                case 0:
                                    callServicePhone();
                                    break;
                            }
                        }
                    }).show();
        }
    }

    private void callServicePhone() {
        // On grant this dials the servicePhone field rather than confirmCall's argument; both hold
        // the same value, since confirmCall is only ever given servicePhone.
        PermissionRequest.with(this).runtime()
                .permission(Manifest.permission.CALL_PHONE).onGranted(data -> {
            PhoneDialer.call(activity, servicePhone);
        }).onDenied(data -> {
            // A denied permission shows a toast and places no call.
            showToast("电话权限被禁止");
        }).start();
    }
}
