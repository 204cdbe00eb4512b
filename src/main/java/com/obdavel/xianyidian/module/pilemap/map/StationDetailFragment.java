/*
 * Fills the station detail layout from the model given to the constructor and handles taps on its
 * parts. onCreateView binds the views and then showStation writes every field. onDestroyView
 * unbinds them, and ButterKnife then sets the bound view fields to null. The favourite toggle
 * changes is_collected on this same model after the server answers and posts the model on the
 * event bus. Favourite, comment and scan send a user who is not logged in to the login page
 * instead.
 */
package com.obdavel.xianyidian.module.pilemap.map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obdavel.common.lib.permission.PermissionRequest;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.MapNavigator;
import com.obdavel.xianyidian.common.util.PhoneDialer;
import com.obdavel.xianyidian.common.widget.BannerGalleryView;
import com.obdavel.xianyidian.common.widget.ObservableScrollView;
import com.obdavel.xianyidian.common.widget.dialog.DialogItemListener;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.data.cache.CarriersCache;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.StationCancelcollect;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.event.FavorChangeEvent;
import com.obdavel.xianyidian.model.params.RecordListModel;
import com.obdavel.xianyidian.model.params.StationDetailModel;
import com.obdavel.xianyidian.module.base.YdBaseFragment;
import com.obdavel.xianyidian.module.pilemap.activity.CommentPileActivity;
import com.obdavel.xianyidian.module.view.MapStyleView;
import com.obdavel.xianyidian.module.view.StationDetailRiderTipModule;
import com.obdavel.xianyidian.module.view.flowlayout.TagFlowLayout;
import com.obdavel.xianyidian.presenter.router.LoginNavigator;
import com.obdavel.xianyidian.sdk.util.ToastUtil;
import com.obdavel.xianyidian.sdk.widget.StarView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A station's detail: name, operator, score, free piles, prices, payment, parking, tags and the
 * drivers' comments, with its actions (favourite, piles, prices, payment, call, navigate, scan to
 * charge, comment).
 */
@SuppressLint("ValidFragment")
public class StationDetailFragment extends YdBaseFragment {

    ObservableScrollView scrollView;
    TextView tvFavorited;
    TextView tvPileName;
    TextView tvOperator;
    ImageView imgOperatorLogo;
    StarView starView;
    TextView tvElectQuickVal;
    TextView tvElectSlowVal;
    TextView tvOpenTime;
    TextView tvElectrovalenceVal;
    TextView tvParkPrice;
    TextView tvPaymentVal;
    TextView tvCallPhone;
    TextView tvSeat;
    TextView tvDistance;
    MapStyleView mapStyleView;
    TextView tvPark;
    BannerGalleryView bannerGalleryView;
    LinearLayout llPointContainer;
    RelativeLayout bannerRelativeLayout;
    TextView tvOpenTimeNew;
    LinearLayout demoStationEleDetail;
    LinearLayout opStationLayout;
    LinearLayout llOpState;
    TextView opStation;
    StationDetailRiderTipModule ridersTipLayout;
    TagFlowLayout layoutTagflow;
    TextView carportState;
    LinearLayout opCarportLayout;
    RelativeLayout pileStateLayout;
    RelativeLayout holdLayout;
    TextView tvHoldVal;
    TextView isGuobiaoText;
    Button btnStartCharging;
    TextView tvDaohang;

    /**
     * This is the object the pager adapter passed in, so a change made here to is_collected is
     * seen by anyone holding that model, including the receivers of FavorChangeEvent.
     */
    private final StationDetailModel model;
    private Unbinder unbinder;

    public StationDetailFragment(StationDetailModel model) {
        this.model = model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station_detail, container, false);
        // The unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        // This must run after binding, because it writes into the bound views.
        showStation();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void showStation() {
        tvPileName.setText(model.title);
        tvOperator.setText(model.carrier_name);
        // The logo is always the cache's default logo, whatever the carrier.
        imgOperatorLogo.setImageResource(CarriersCache.getInstance().getDefaultLogo());
        starView.setScore(model.score);
        starView.setEnabled(false);
        // The format gets the total count first and the free count second. For example, s_quickNum
        // 4 and s_freeQuicknum 1 are passed in that order.
        tvElectQuickVal.setText(getString(R.string.station_free_of, model.s_quickNum, model.s_freeQuicknum));
        tvElectSlowVal.setText(getString(R.string.station_free_of, model.s_slowNum, model.s_freeSlownum));
        tvHoldVal.setText(getString(R.string.station_free_piles, model.free_pile_num));
        // An opr_state of 1 shows open and any other value shows closed. Both open-time views get
        // the same text.
        String open = getString(model.opr_state == 1 ? R.string.station_open : R.string.station_closed);
        tvOpenTime.setText(open);
        tvOpenTimeNew.setText(open);
        tvElectrovalenceVal.setText(getString(R.string.station_price, model.elec_price, model.serv_price));
        tvParkPrice.setText(model.park_expense);
        tvPark.setText(model.park_free == 1 ? R.string.station_park_free : R.string.station_park_paid);
        // The description is preferred, and the raw pay_model shows only when the description is
        // null or empty.
        tvPaymentVal.setText(TextUtils.isEmpty(model.pay_model_desc) ? model.pay_model : model.pay_model_desc);
        tvCallPhone.setText(model.carr_phone);
        // Without geo, the address view keeps its layout text.
        if (model.geo != null) {
            tvSeat.setText(model.geo.location);
        }
        bannerGalleryView.setPhotos(model.pics);
        // The banner is hidden for a null or an empty photo list.
        bannerRelativeLayout.setVisibility(model.pics == null || model.pics.isEmpty() ? View.GONE : View.VISIBLE);
        // Tags are collected from all comments. Each comment's comma-separated tag string is split
        // and trimmed, blanks are dropped, and duplicates are kept once in first-seen order. For
        // example, "fast, cheap" and "cheap,,quiet" give [fast, cheap, quiet].
        List<String> tags = new ArrayList<>();
        if (model.comment != null) {
            for (StationDetailModel.CommentInfo c : model.comment) {
                for (String tag : TextUtils.isEmpty(c.tag) ? new String[0] : c.tag.split(",")) {
                    if (!tag.trim().isEmpty() && !tags.contains(tag.trim())) {
                        tags.add(tag.trim());
                    }
                }
            }
        }
        layoutTagflow.setTags(tags);
        ridersTipLayout.setComments(model.comment);
        showFavorite();
    }

    private void showFavorite() {
        // A value of 1 means favourited, and both the selected state and the label follow it.
        tvFavorited.setSelected(model.is_collected == 1);
        tvFavorited.setText(model.is_collected == 1 ? R.string.station_collected : R.string.station_collect);
    }

    /**
     * One handler serves every clickable view. Several ids share an action, so new clickable views
     * need only another case label.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_favorited:
                toggleFavorite();
                break;
            case R.id.tv_payment_val:
                Bundle extras = new Bundle();
                extras.putSerializable("StationDetailModel", model);
                // The payment page gets the whole model as a Serializable extra under
                // "StationDetailModel".
                ActivityLauncher.start(getActivity(), new Intent(getActivity(), PaymentDetailActivity.class).putExtras(extras));
                break;
            case R.id.tv_call_phone:
                callStation();
                break;
            case R.id.demo_station_ele_detail:
            case R.id.tv_electrovalence_detail:
                ActivityLauncher.start(getActivity(), new Intent(getActivity(), ElecPriceDetailActivity.class)
                        .putExtra("list", model.elect_prices));
                break;
            case R.id.pile_state_layout:
            case R.id.tv_hold_val:
            case R.id.tv_carport_detail:
                PileStateActivity.start(getActivity(), model.station_id);
                break;
            case R.id.btn_start_charging:
            case R.id.tv_scan:
                scanToCharge();
                break;
            case R.id.tv_daohang:
            case R.id.tv_navigation:
            case R.id.ll_open_map:
                MapNavigator.getInstance().navigate(getActivity(), model.geo.latitude, model.geo.longitude,
                        model.geo.location, model.station_id, model.title, 1);
                break;
            case R.id.tv_pubish_comment:
                // Commenting needs a login, and the bill info passed on carries only the station
                // id and title.
                if (UserCache.getInstance().isLogined()) {
                    RecordListModel.BillInfo info = new RecordListModel.BillInfo();
                    info.sid = model.station_id;
                    info.title = model.title;
                    CommentPileActivity.start(getActivity(), info);
                } else {
                    LoginNavigator.toLogin(getActivity());
                }
                break;
            default:
                break;
        }
    }

    /** Adds the station to the user's favourites, or removes it; the favourites list hears of it. */
    private void toggleFavorite() {
        if (!UserCache.getInstance().isLogined()) {
            LoginNavigator.toLogin(getActivity());
            return;
        }
        // The requested state is the opposite of the current one: 1 becomes 0, and any other value
        // becomes 1.
        final int collected = model.is_collected == 1 ? 0 : 1;
        // The requested state goes to the loader together with the station id.
        StationCancelcollect loader = new StationCancelcollect(model.station_id, collected);
        loader.load(new LoaderListener<BaseData>() {
            @Override
            public void onLoadEnd(int pageflag, BaseData data) {
                // The model changes only after the server answers, so a failed request leaves the
                // shown state as it was.
                model.is_collected = collected;
                EventBus.getDefault().post(new FavorChangeEvent(model));
                // The reply can arrive after onDestroyView has nulled tvFavorited. Then the view
                // update and the toast are skipped, but the model and the event are still updated.
                if (tvFavorited != null) {
                    showFavorite();
                    ToastUtil.show(getString(collected == 1 ? R.string.station_collected : R.string.station_uncollected));
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // The server's message is shown when there is one, and a generic failure text
                // otherwise.
                ToastUtil.show(TextUtils.isEmpty(errMsg) ? getString(R.string.station_collect_failed) : errMsg);
            }
        });
    }

    private void callStation() {
        final String phone = model.carr_phone;
        // With no phone number, no dialog opens.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        new MessageDialog(phone, null, getString(R.string.station_cancel), new String[]{getString(R.string.station_call)},
                null, getActivity(), MessageDialog.DialogStyle.Alert, new DialogItemListener() {
            @Override
            public void onItemClick(Object item, int position) {
                // Only the first entry of the items array, the call button, dials.
                if (position == 0) {
                    PhoneDialer.call(getActivity(), phone);
                }
            }
        }).show();
    }

    /** As on the charge tab: a logged-in user with the camera scans a pile's code. */
    private void scanToCharge() {
        if (!UserCache.getInstance().isLogined()) {
            LoginNavigator.toLogin(getActivity());
            return;
        }
        // The camera permission is requested at run time, and the scan starts only if it is
        // granted. The scan uses StationActivity.REQUEST_CODE_SCAN, the code that
        // StationActivity's onActivityResult checks.
        PermissionRequest.with(this).runtime().permission("android.permission.CAMERA")
                .onGranted(data -> LoginNavigator.toScan(getActivity(), true, StationActivity.REQUEST_CODE_SCAN))
                .onDenied(data -> ToastUtil.show(getString(R.string.station_camera_denied)))
                .start();
    }
}
