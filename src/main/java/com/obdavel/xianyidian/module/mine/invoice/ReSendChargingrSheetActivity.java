/*
 * Resends an invoice's electronic charging record to an email address the user enters. The field
 * starts from the address stored under emailKey, which the detail screen and each valid submit
 * here write. A click runs submitEmail only when no submit is in progress. The submitting flag is
 * cleared on each way out: an empty address, a malformed one, a successful resend (which also
 * closes the screen) or a failed one.
 */
package com.obdavel.xianyidian.module.mine.invoice;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.EmailUtil;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.ResendEmailLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.data.persistent.PreferencesUtil;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

@ActivityLayout(layoutId = R.layout.activity_re_send_charging_sheet)
public class ReSendChargingrSheetActivity extends BaseActivity {
    /**
     * Same key the detail screen builds, the user id followed by a fixed suffix, so a stored
     * address belongs to one user.
     */
    private final String emailKey = UserCache.getInstance().getUser().user_id + "invoice_email";

    @BindView(R.id.et_email)
    EditText etEmail;

    private String receiptId;
    private String email;
    /**
     * Set on click and cleared on every outcome of submitEmail, so only one resend runs at a time.
     */
    private boolean submitting = false;


    @Override
    protected void initTitleBar() {
        titleView.setTitle("重发电子充电记录单");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);

        loadSavedEmail();
    }

    private void loadSavedEmail() {
        receiptId = getIntent().getStringExtra("receipt_id");
        // Falls back to an empty field when no address was stored.
        etEmail.setText(PreferencesUtil.get().getString(emailKey, ""));
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        // Clicks while a request is running are dropped.
        if (!submitting) {
            submitting = true;
            submitEmail();
        }
    }

    private void submitEmail() {
        // Trimmed first, so an address of only spaces counts as empty.
        email = etEmail.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            submitting = false;
            ToastUtil.show("请填写邮箱地址");
        } else if (!EmailUtil.isEmail(email)) {
            submitting = false;
            ToastUtil.show("邮箱格式有错误");
        } else {

            // Saved before the request, so the address is kept even if the resend fails.
            PreferencesUtil.get().put(emailKey, email);
            ResendEmailLoader loader = new ResendEmailLoader(receiptId, email);
            loader.setLoadListener(new LoaderListener() {
                @Override
                public void onLoadEnd(int pageflag, Object model) {
                    onResendSuccess(pageflag, (BaseData) model);
                }

                public void onResendSuccess(int pageflag, BaseData model) {
                    submitting = false;
                    ToastUtil.show("提交成功");
                    // Closes this screen; the detail screen already finished itself, so the user
                    // returns to the screen before it.
                    finish();
                }

                @Override
                public void onLoadError(int pageflag, int errCode, String errMsg) {
                    // Clearing the flag lets the user tap again; the screen stays open with the
                    // entered address.
                    submitting = false;
                    ToastUtil.show("提交失败");
                }
            });
            loader.reload();
        }
    }
}
