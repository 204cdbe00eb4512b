/*
 * Lists the charging-pile states of one station and offers a dialog for calling a phone number.
 * The station is identified by the "station_id" extra that start sets. initView prepares the
 * adapter, then asks PileColletionLoader for the piles; its listener pushes non-empty results into
 * PileStateAdapter and clears the adapter on error. showCallDialog stores the number in
 * phoneNumber, and choosing the dialog's second button leads to a CALL_PHONE runtime permission
 * request whose grant places the call. onResume and onPause report page start and end to Umeng
 * analytics.
 */
package com.obdavel.xianyidian.module.pilemap.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.permission.PermissionRequest;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.widget.dialog.DialogItemListener;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.PileColletionLoader;
import com.obdavel.xianyidian.model.params.PilesStateModel;
import com.obdavel.xianyidian.module.pilemap.adapter.PileStateAdapter;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

@ActivityLayout(R.layout.activity_pile_state)
public class PileStateActivity extends BaseActivity {

    /**
     * Stored in dialogChoice when the call button is picked; before any choice, dialogChoice holds
     * -1.
     */
    public static final int CALL_PHONE_ACTION = 0;
    @BindView(R.id.listview)
    ListView listview;

    private PileStateAdapter adapter;
    private String stationId;

    private int dialogChoice = -1;
    private String phoneNumber;

    /**
     * Entry point for other screens. The station id stored here is read back by initData under the
     * same "station_id" key.
     */
    public static void start(Context context, String station_id) {
        Intent intent = new Intent(context, PileStateActivity.class);
        intent.putExtra("station_id", station_id);
        context.startActivity(intent);
    }

    @Override
    protected void setupTitle() {
        titleBar.setTitle("");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // initData must run first, because loadPiles reads stationId and its listener writes into
        // the adapter that initData creates.
        initData();
        loadPiles();
    }

    private void initData() {
        stationId = getIntent().getStringExtra("station_id");
        adapter = new PileStateAdapter(this);
        listview.setAdapter(adapter);
    }

    private void loadPiles() {
        // A missing or empty station id skips loading entirely, so the adapter never receives
        // data.
        if (!TextUtils.isEmpty(stationId)) {
            PileColletionLoader loader = new PileColletionLoader(stationId);
            loader.setLoadListener(new LoaderListener<PilesStateModel>() {
                @Override
                public void onLoadEnd(int pageflag, PilesStateModel responseData) {
                    updatePiles(pageflag, responseData);
                }

                public void updatePiles(int pageflag, PilesStateModel data) {
                    // A null or empty response leaves the rows already shown unchanged; only the
                    // error callback clears the adapter.
                    if (data != null && data.piles != null && data.piles.size() > 0) {
                        adapter.setData(data.piles);
                    }
                }

                @Override
                public void onLoadError(int pageflag, int errCode, String errMsg) {
                    adapter.setData(null);
                }
            });
            loader.reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示电话弹窗
     */

    public void showCallDialog(String tele) {
        if (!TextUtils.isEmpty(tele)) {
            // Kept in a field because the permission callback runs later and reads the number from
            // there.
            phoneNumber = tele;
            new MessageDialog(
                    "",
                    null,
                    null,
                    new String[]{"", ""},
                    null,
                    this,
                    MessageDialog.DialogStyle.Alert,
                    new DialogItemListener() {

                        @Override
                        public void onItemClick(Object item, int position) {
                            // Position 1, the second of the two buttons, starts the call flow; any
                            // other position does nothing.
                            switch (position) {
                                case 1:
                                    dialogChoice = CALL_PHONE_ACTION;
                                    requestCallPermission();
                                    break;
                                default:
                            }
                        }
                    }).show();
        }
    }

    private void requestCallPermission() {
        PermissionRequest.with(this).runtime().permission("android.permission.CALL_PHONE")
                .onGranted(data -> ActivityLauncher.callPhone(PileStateActivity.this, phoneNumber))
                .onDenied(data -> showToast(""))
                .start();
    }

}
