/*
 * Lists complaint types for the bill passed in the "billInfo" extra, and forwards the bill and the
 * chosen type to ComplainContentActivity. The types come from ComplainListLoader and are handed to
 * a ComplainAdapter that is set on the list before the request starts. The screen also opens the
 * service chat, or asks for confirmation in a dialog and then for CALL_PHONE before dialing the
 * number stored under "serviceTel" in preferences, a value CustomerServiceActivity saves after it
 * loads the hotline.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.umeng.analytics.MobclickAgent;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.util.PreferenceUtil;
import com.obdavel.common.lib.permission.PermissionRequest;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.PhoneDialer;
import com.obdavel.xianyidian.common.utils.ServiceChatHelper;
import com.obdavel.xianyidian.common.widget.dialog.DialogItemListener;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.data.network.loader.ComplainListLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.model.params.ComplainListItemModel;
import com.obdavel.xianyidian.model.params.RecordListModel;
import com.obdavel.xianyidian.module.mine.adapter.ComplainAdapter;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

/**
 * @Description 投诉类型
 */

@ActivityLayout(R.layout.activity_complain)
public class ComplainListActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView listView;
    private ComplainAdapter adapter;
    /**
     * Only forwarded to the next screen; nothing here reads its fields.
     */
    private RecordListModel.BillInfo billInfo;

    @Override
    protected void initTitleBar() {
        //初始化title
        titleBar.setTitleText("");
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        getIntentData();
        initView();
    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        billInfo = (RecordListModel.BillInfo) getIntent().getSerializableExtra("billInfo");
    }

    /**
     * 初始化view
     */
    private void initView() {
        adapter = new ComplainAdapter(this);
        // The adapter is attached before loading so the response always has a list to fill.
        listView.setAdapter(adapter);
        loadComplainTypes();
    }

    /**
     * 请求数据，获取投诉类型
     */
    private void loadComplainTypes() {
        ComplainListLoader loader = new ComplainListLoader();
        loader.load(new LoaderListener<ComplainListItemModel>() {
            @Override
            public void onLoadEnd(int pageflag, ComplainListItemModel data) {
                showComplainList(pageflag, data);
            }

            @Override
            public void onLoadError(int pageflag, int errcode, String errmsg) {
                ToastUtil.show(TextUtils.isEmpty(errmsg) ? "" : errmsg);
            }
        });
    }

    /**
     * 显示数据
     */
    private void showComplainList(int pageflag, ComplainListItemModel data) {
        // A null response or a null list leaves the adapter as it was.
        if (data == null || data.lists == null)
            return;
        adapter.setData(data.lists);
    }

    @OnItemClick(R.id.listview)
    void onItemClick(AdapterView<?> parent, final int position) {
        // The item comes from the list's own adapter; a null item skips navigation entirely.
        ComplainListItemModel complainItem = (ComplainListItemModel) parent.getAdapter().getItem(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("billInfo", billInfo);
        if (complainItem != null) {
            bundle.putSerializable("complainItem", complainItem);
            ActivityLauncher.start(context, new Intent(context, ComplainContentActivity.class).putExtras(bundle));
        }
    }

    @OnClick({R.id.tv_service, R.id.tv_call})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_service:
                ServiceChatHelper.with(context).open();
                break;
            case R.id.tv_call:
                // Alert with two buttons that shows the stored number; only position 0 leads to a
                // call, and any other position does nothing.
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
        // The number is read from preferences only once permission is granted, so the latest saved
        // value is dialed.
        PermissionRequest.with(this).runtime().permission(android.Manifest.permission.CALL_PHONE)
                .onGranted(data -> {
                    PhoneDialer.call(context, PreferenceUtil.getString(context, "serviceTel"));
                }).onDenied(data -> {
            showPermissionDenied("");
        }).start();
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
