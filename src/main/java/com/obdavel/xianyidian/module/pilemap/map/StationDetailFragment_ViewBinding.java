/*
 * Binds a station detail fragment's view fields and click handlers from an inflated layout, then
 * releases them. The constructor looks up each required view by id under the given root and casts
 * it to the field's type. It stores the result in the matching field of the fragment. For each
 * clickable view it also keeps the view in a private field and installs a listener that forwards
 * clicks to the fragment's single onClick. unbind reverses all of this and works once per binding;
 * a second call throws.
 */
package com.obdavel.xianyidian.module.pilemap.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.widget.BannerGalleryView;
import com.obdavel.xianyidian.common.widget.ObservableScrollView;
import com.obdavel.xianyidian.module.view.MapStyleView;
import com.obdavel.xianyidian.module.view.StationDetailRiderTipModule;
import com.obdavel.xianyidian.module.view.flowlayout.TagFlowLayout;
import com.obdavel.xianyidian.sdk.widget.StarView;

public class StationDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. A null value marks the binding as already
   * cleared.
   */
  private StationDetailFragment target;

  /**
   * Each clickable view is kept here only so unbind can detach its listener. Six of them
   * (navigation, scan, publish comment, electrovalence detail, open map, carport detail) have no
   * fragment field, so these fields are their only references.
   */
  private View favoritedView;
  private View paymentValView;
  private View callPhoneView;
  private View demoEleDetailView;
  private View pileStateView;
  private View holdValView;
  private View startChargingView;
  private View daohangView;
  private View navigationView;
  private View scanView;
  private View publishCommentView;
  private View electrovalenceDetailView;
  private View openMapView;
  private View carportDetailView;

  /**
   * source is the root view searched for every id. Each required lookup fails with an exception
   * carrying its description string if the id is absent or the view has the wrong type.
   * Construction therefore either binds everything or stops partway.
   */
  @UiThread
  public StationDetailFragment_ViewBinding(final StationDetailFragment target, View source) {
    this.target = target;

    // Lookup and cast happen in one call here. Clickable views below instead look up first,
    // keeping the untyped view for the listener, and then cast.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ObservableScrollView.class);
    // One local is reused for every clickable view and is reassigned before each listener is
    // attached.
    View view;
    // The description names both the field and the method because this one view serves both
    // bindings.
    view = Utils.findRequiredView(source, R.id.tv_favorited, "field 'tvFavorited' and method 'onClick'");
    target.tvFavorited = Utils.castView(view, R.id.tv_favorited, "field 'tvFavorited'", TextView.class);
    favoritedView = view;
    // Every debounced listener below forwards to the same target.onClick. Rapid repeat taps are
    // filtered before reaching it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so onClick must tell the sources apart by the view's id.
        target.onClick(p0);
      }
    });
    target.tvPileName = Utils.findRequiredViewAsType(source, R.id.tv_pile_name, "field 'tvPileName'", TextView.class);
    target.tvOperator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'tvOperator'", TextView.class);
    target.imgOperatorLogo = Utils.findRequiredViewAsType(source, R.id.img_operator_logo, "field 'imgOperatorLogo'", ImageView.class);
    target.starView = Utils.findRequiredViewAsType(source, R.id.pile_detail_pile_star, "field 'starView'", StarView.class);
    target.tvElectQuickVal = Utils.findRequiredViewAsType(source, R.id.tv_elect_quick_val, "field 'tvElectQuickVal'", TextView.class);
    target.tvElectSlowVal = Utils.findRequiredViewAsType(source, R.id.tv_elect_slow_val, "field 'tvElectSlowVal'", TextView.class);
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_opentime, "field 'tvOpenTime'", TextView.class);
    target.tvElectrovalenceVal = Utils.findRequiredViewAsType(source, R.id.tv_electrovalence_val, "field 'tvElectrovalenceVal'", TextView.class);
    target.tvParkPrice = Utils.findRequiredViewAsType(source, R.id.tv_park_price, "field 'tvParkPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_payment_val, "field 'tvPaymentVal' and method 'onClick'");
    target.tvPaymentVal = Utils.castView(view, R.id.tv_payment_val, "field 'tvPaymentVal'", TextView.class);
    paymentValView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_phone, "field 'tvCallPhone' and method 'onClick'");
    target.tvCallPhone = Utils.castView(view, R.id.tv_call_phone, "field 'tvCallPhone'", TextView.class);
    callPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSeat = Utils.findRequiredViewAsType(source, R.id.tv_seat, "field 'tvSeat'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.mapStyleView = Utils.findRequiredViewAsType(source, R.id.mapstyle_view, "field 'mapStyleView'", MapStyleView.class);
    target.tvPark = Utils.findRequiredViewAsType(source, R.id.tv_park, "field 'tvPark'", TextView.class);
    target.bannerGalleryView = Utils.findRequiredViewAsType(source, R.id.banner_gallery_view, "field 'bannerGalleryView'", BannerGalleryView.class);
    target.llPointContainer = Utils.findRequiredViewAsType(source, R.id.ll_point_container, "field 'llPointContainer'", LinearLayout.class);
    target.bannerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.banner_relative_layout, "field 'bannerRelativeLayout'", RelativeLayout.class);
    target.tvOpenTimeNew = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tvOpenTimeNew'", TextView.class);
    // Layout containers such as this LinearLayout are made clickable as well, not just text views
    // and buttons.
    view = Utils.findRequiredView(source, R.id.demo_station_ele_detail, "field 'demoStationEleDetail' and method 'onClick'");
    target.demoStationEleDetail = Utils.castView(view, R.id.demo_station_ele_detail, "field 'demoStationEleDetail'", LinearLayout.class);
    demoEleDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.opStationLayout = Utils.findRequiredViewAsType(source, R.id.op_state_layout, "field 'opStationLayout'", LinearLayout.class);
    target.llOpState = Utils.findRequiredViewAsType(source, R.id.ll_op_state, "field 'llOpState'", LinearLayout.class);
    target.opStation = Utils.findRequiredViewAsType(source, R.id.op_state, "field 'opStation'", TextView.class);
    target.ridersTipLayout = Utils.findRequiredViewAsType(source, R.id.riders_tip_layout, "field 'ridersTipLayout'", StationDetailRiderTipModule.class);
    target.layoutTagflow = Utils.findRequiredViewAsType(source, R.id.layout_tagflow, "field 'layoutTagflow'", TagFlowLayout.class);
    target.carportState = Utils.findRequiredViewAsType(source, R.id.carport_state, "field 'carportState'", TextView.class);
    target.opCarportLayout = Utils.findRequiredViewAsType(source, R.id.op_carport_layout, "field 'opCarportLayout'", LinearLayout.class);
    // The whole pile state RelativeLayout is the click target, not a child inside it.
    view = Utils.findRequiredView(source, R.id.pile_state_layout, "field 'pileStateLayout' and method 'onClick'");
    target.pileStateLayout = Utils.castView(view, R.id.pile_state_layout, "field 'pileStateLayout'", RelativeLayout.class);
    pileStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.holdLayout = Utils.findRequiredViewAsType(source, R.id.hold_layout, "field 'holdLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_hold_val, "field 'tvHoldVal' and method 'onClick'");
    target.tvHoldVal = Utils.castView(view, R.id.tv_hold_val, "field 'tvHoldVal'", TextView.class);
    holdValView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.isGuobiaoText = Utils.findRequiredViewAsType(source, R.id.is_guobiao_text, "field 'isGuobiaoText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_start_charging, "field 'btnStartCharging' and method 'onClick'");
    target.btnStartCharging = Utils.castView(view, R.id.btn_start_charging, "field 'btnStartCharging'", Button.class);
    startChargingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_daohang, "field 'tvDaohang' and method 'onClick'");
    target.tvDaohang = Utils.castView(view, R.id.tv_daohang, "field 'tvDaohang'", TextView.class);
    daohangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a click handler is bound for this id. The fragment gets no field, so the view is
    // reachable only through navigationView.
    view = Utils.findRequiredView(source, R.id.tv_navigation, "method 'onClick'");
    navigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan, "method 'onClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pubish_comment, "method 'onClick'");
    publishCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_electrovalence_detail, "method 'onClick'");
    electrovalenceDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open_map, "method 'onClick'");
    openMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_carport_detail, "method 'onClick'");
    carportDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call super, or the fragment's fields and listeners stay
   * bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    StationDetailFragment target = this.target;
    // The local copy is taken and this.target is cleared before any other work, so a repeated call
    // fails here without touching any views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here so the fragment no longer holds views
    // from a destroyed layout. Any new binding added above needs a matching line here.
    target.scrollView = null;
    target.tvFavorited = null;
    target.tvPileName = null;
    target.tvOperator = null;
    target.imgOperatorLogo = null;
    target.starView = null;
    target.tvElectQuickVal = null;
    target.tvElectSlowVal = null;
    target.tvOpenTime = null;
    target.tvElectrovalenceVal = null;
    target.tvParkPrice = null;
    target.tvPaymentVal = null;
    target.tvCallPhone = null;
    target.tvSeat = null;
    target.tvDistance = null;
    target.mapStyleView = null;
    target.tvPark = null;
    target.bannerGalleryView = null;
    target.llPointContainer = null;
    target.bannerRelativeLayout = null;
    target.tvOpenTimeNew = null;
    target.demoStationEleDetail = null;
    target.opStationLayout = null;
    target.llOpState = null;
    target.opStation = null;
    target.ridersTipLayout = null;
    target.layoutTagflow = null;
    target.carportState = null;
    target.opCarportLayout = null;
    target.pileStateLayout = null;
    target.holdLayout = null;
    target.tvHoldVal = null;
    target.isGuobiaoText = null;
    target.btnStartCharging = null;
    target.tvDaohang = null;

    // Each listener is detached so the views stop calling back into the fragment. Each retained
    // view is then dropped.
    favoritedView.setOnClickListener(null);
    favoritedView = null;
    paymentValView.setOnClickListener(null);
    paymentValView = null;
    callPhoneView.setOnClickListener(null);
    callPhoneView = null;
    demoEleDetailView.setOnClickListener(null);
    demoEleDetailView = null;
    pileStateView.setOnClickListener(null);
    pileStateView = null;
    holdValView.setOnClickListener(null);
    holdValView = null;
    startChargingView.setOnClickListener(null);
    startChargingView = null;
    daohangView.setOnClickListener(null);
    daohangView = null;
    navigationView.setOnClickListener(null);
    navigationView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    publishCommentView.setOnClickListener(null);
    publishCommentView = null;
    electrovalenceDetailView.setOnClickListener(null);
    electrovalenceDetailView = null;
    openMapView.setOnClickListener(null);
    openMapView = null;
    carportDetailView.setOnClickListener(null);
    carportDetailView = null;
  }
}
