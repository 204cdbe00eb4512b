/*
 * Fragment form of the pile-state screen. It inflates a list and a swipe-refresh layout, binds
 * them with ButterKnife, and offers the same call dialog as PileStateActivity. The dialog's second
 * button triggers a CALL_PHONE runtime permission request. A grant calls the number saved in
 * phoneNumber from the host activity, and a denial shows a toast.
 */
package com.obdavel.xianyidian.module.pilemap.map;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavel.common.lib.permission.PermissionRequest;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.widget.dialog.DialogItemListener;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.model.params.StationDetailModel;
import com.obdavel.xianyidian.module.base.YdBaseFragment;
import com.obdavel.xianyidian.module.pilemap.adapter.PileStateAdapter;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

/**
 * The lint suppression covers the non-default constructor that takes a StationDetailModel.
 */
@SuppressLint("ValidFragment")
public class PileStateFragment extends YdBaseFragment {

    public static final int CALL_PHONE_ACTION = 0;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.pile_swipe_refresh_layout)
    SwipeRefreshLayout pileSwipeRefreshLayout;

    private PileStateAdapter adapter;

    private int dialogChoice = -1;
    private String phoneNumber;
    private StationDetailModel stationDetail;

    /** The system recreates the fragment through this one (after rotation or process death). */
    public PileStateFragment() {
    }

    /**
     * Used when the station is already loaded. If the system recreates the fragment through the
     * no-argument constructor, the station is not restored and stationDetail is null.
     */
    public PileStateFragment(StationDetailModel sdModel) {
        stationDetail = sdModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment framework adds the returned view to container.
        View view = inflater.inflate(R.layout.fragment_pile_state, container,
                false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds a second time against the same root view that getView returns.
        ButterKnife.bind(this, getView());
    }

    /**
     * 显示电话弹窗
     */
    public void showCallDialog(String tele) {
        if (!TextUtils.isEmpty(tele)) {
            // Saved before the dialog opens, so the permission callback, which runs after the user
            // answers, dials this number.
            phoneNumber = tele;
            new MessageDialog(
                    "",
                    null,
                    null,
                    new String[]{"", ""},
                    null,
                    getActivity(),
                    MessageDialog.DialogStyle.Alert,
                    new DialogItemListener() {

                        @Override
                        public void onItemClick(Object item, int position) {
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
                .onGranted(data -> ActivityLauncher.callPhone(getActivity(), phoneNumber))
                .onDenied(data -> ToastUtil.show(""))
                .start();
    }
}
