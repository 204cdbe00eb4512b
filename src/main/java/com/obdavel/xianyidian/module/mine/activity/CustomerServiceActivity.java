/*
 * Shows the customer-service hotline on a screen reachable through its route path.
 * GetCorpServiceTel loads the number; on success it is displayed, kept in serviceTel and saved to
 * preferences under "serviceTel", where the complaint screens read it. The call button does
 * nothing until a number exists. Once one does, it confirms in a dialog and requests CALL_PHONE
 * before dialing.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdavel.common.lib.util.PreferenceUtil;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.permission.PermissionRequest;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.PhoneDialer;
import com.obdavel.xianyidian.common.widget.dialog.DialogItemListener;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.data.network.loader.GetCorpServiceTel;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.model.params.GetCorpServiceTelModel;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

@ActivityLayout(R.layout.activity_customer_service)
@Route(path = "/yidian/presenter/customerService")
public class CustomerServiceActivity extends BaseActivity {

    @BindView(R.id.tv_hotline)
    TextView tvHotline;
    @BindView(R.id.btn_callphone)
    Button btnCallphone;
    /**
     * Stays null until a load succeeds, and remains null after a failed load.
     */
    private String serviceTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the request starts, so tvHotline exists when the response
        // arrives.
        ButterKnife.bind(this);
        loadServiceTel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initTitleBar() {
        titleBar.setTitleResource(R.string.shouye_kefu);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
    }

    /**
     * 加载客服电话
     */
    private void loadServiceTel() {
        GetCorpServiceTel loader = new GetCorpServiceTel();
        // The listener is registered before reload starts the request, so the result is not
        // missed.
        loader.setLoadListener(new LoaderListener<GetCorpServiceTelModel>() {
            @Override
            public void onLoadEnd(int pageflag, GetCorpServiceTelModel data) {
                showServiceTel(pageflag,data);
            }

            @Override
            public void onLoadError(int pageflag, int errcode, String errmsg) {
                // The error message is shown as received, with no fallback text.
                ToastUtil.show(errmsg);
            }

        });
        loader.reload();
    }

    /**
     * 显示电话
     */
    private void showServiceTel(int pageflag, GetCorpServiceTelModel data) {
        // The response is used without a null check, so data must be non-null here.
        tvHotline.setText(data.serviceTel);
        serviceTel=data.serviceTel;
        // Saved so other screens can offer the call without loading the number themselves.
        PreferenceUtil.save(context, "serviceTel", serviceTel);
    }

    @OnClick(R.id.btn_callphone)
    public void onViewClicked() {
        // No number before the hotline has loaded (or after it failed): nothing to call.
        if (TextUtils.isEmpty(serviceTel)) {
            return;
        }
        // Only position 0 of the dialog leads to a call; any other position just closes it.
        new MessageDialog(serviceTel, null, null,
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
    }

    private void callServicePhone() {
        PermissionRequest.with(this).runtime().permission(android.Manifest.permission.CALL_PHONE)
                .onGranted(data -> {
                    // Dials the field loaded on this screen rather than re-reading the saved
                    // preference.
                    PhoneDialer.call(context, serviceTel);
                }).onDenied(data -> {
            showPermissionDenied("");
        }).start();
    }
}
