/*
 * Connects RecordPayDetailActivity's view fields to the views with matching ids under a root view.
 * It also sends clicks on the coupon-switch text, the pay button and the success icon to the
 * activity's onViewClicked. The constructor does every lookup at once and fails at once when a
 * required view is missing or has the wrong type. unbind undoes every field assignment and
 * listener and may run only once.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavel.xianyidian.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class RecordPayDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private RecordPayDetailActivity target;

  /**
   * This field and the two view fields below are kept only so unbind can remove the click
   * listeners set here.
   */
  private View changeCouponView;

  private View payButtonView;

  private View successIconView;

  @UiThread
  public RecordPayDetailActivity_ViewBinding(RecordPayDetailActivity target) {
    // The window's decor view is the search root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordPayDetailActivity_ViewBinding(final RecordPayDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent or the view has another type.
    target.payDetailStationName = Utils.findRequiredViewAsType(source, R.id.pay_detail_station_name, "field 'payDetailStationName'", TextView.class);
    target.payDetailCreateTime = Utils.findRequiredViewAsType(source, R.id.pay_detail_create_time, "field 'payDetailCreateTime'", TextView.class);
    target.payDetailMoney = Utils.findRequiredViewAsType(source, R.id.pay_detail_money, "field 'payDetailMoney'", TextView.class);
    target.payDetailGunName = Utils.findRequiredViewAsType(source, R.id.pay_detail_gun_name, "field 'payDetailGunName'", TextView.class);
    target.payDetailCostTime = Utils.findRequiredViewAsType(source, R.id.pay_detail_cost_time, "field 'payDetailCostTime'", TextView.class);
    target.payDetailElectory = Utils.findRequiredViewAsType(source, R.id.pay_detail_electory, "field 'payDetailElectory'", TextView.class);
    target.payDetailElectricityMoney = Utils.findRequiredViewAsType(source, R.id.pay_detail_electricity_money, "field 'payDetailElectricityMoney'", TextView.class);
    target.payDetailServiceMoney = Utils.findRequiredViewAsType(source, R.id.pay_detail_service_money, "field 'payDetailServiceMoney'", TextView.class);
    target.payDetailDiscount = Utils.findRequiredViewAsType(source, R.id.pay_detail_discount, "field 'payDetailDiscount'", TextView.class);
    target.rlPayDetailDiscount = Utils.findRequiredViewAsType(source, R.id.rl_pay_detail_discount, "field 'rlPayDetailDiscount'", RelativeLayout.class);
    // This view gets both a field and a click listener, so it is found once as a plain View and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_change_youhuiquan, "field 'tvChangeYouhuiquan' and method 'onViewClicked'");
    target.tvChangeYouhuiquan = Utils.castView(view, R.id.tv_change_youhuiquan, "field 'tvChangeYouhuiquan'", TextView.class);
    changeCouponView = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlYouhuiquan = Utils.findRequiredViewAsType(source, R.id.rl_youhuiquan, "field 'rlYouhuiquan'", AutoRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.pay_detail_pay_btn, "field 'payDetailPayBtn' and method 'onViewClicked'");
    target.payDetailPayBtn = Utils.castView(view, R.id.pay_detail_pay_btn, "field 'payDetailPayBtn'", Button.class);
    payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAllinfo = Utils.findRequiredViewAsType(source, R.id.ll_allinfo, "field 'llAllinfo'", AutoLinearLayout.class);
    // The success icon has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.iv_paysuccess, "method 'onViewClicked'");
    successIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordPayDetailActivity target = this.target;
    // A second unbind fails at once instead of touching a target that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer references the activity.
    this.target = null;

    target.payDetailStationName = null;
    target.payDetailCreateTime = null;
    target.payDetailMoney = null;
    target.payDetailGunName = null;
    target.payDetailCostTime = null;
    target.payDetailElectory = null;
    target.payDetailElectricityMoney = null;
    target.payDetailServiceMoney = null;
    target.payDetailDiscount = null;
    target.rlPayDetailDiscount = null;
    target.tvChangeYouhuiquan = null;
    target.rlYouhuiquan = null;
    target.payDetailPayBtn = null;
    target.llAllinfo = null;

    // Listeners are removed so these views stop calling back into the released activity.
    changeCouponView.setOnClickListener(null);
    changeCouponView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    successIconView.setOnClickListener(null);
    successIconView = null;
  }
}
