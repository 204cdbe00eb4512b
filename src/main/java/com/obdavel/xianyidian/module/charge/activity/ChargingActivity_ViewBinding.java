/*
 * Connects ChargingActivity to its layout. Each constructor looks up every bound view by id in the
 * given root, or in the activity's decor view, and stores it in the matching field. A missing view
 * or one of the wrong type fails with the field name in the message. The charge button's clicks go
 * through a debouncing listener to the activity's onClick. unbind clears every field and the click
 * listener and may run only once.
 */
package com.obdavel.xianyidian.module.charge.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavel.xianyidian.R;

public class ChargingActivity_ViewBinding implements Unbinder {
  private ChargingActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the button.
   */
  private View clickView;

  @UiThread
  public ChargingActivity_ViewBinding(ChargingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargingActivity_ViewBinding(final ChargingActivity target, View source) {
    this.target = target;

    target.stationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'stationName'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_charge, "field 'btnCharge' and method 'onClick'");
    target.btnCharge = Utils.castView(view, R.id.btn_charge, "field 'btnCharge'", Button.class);
    clickView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.elec = Utils.findRequiredViewAsType(source, R.id.elec, "field 'elec'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.soc = Utils.findRequiredViewAsType(source, R.id.soc, "field 'soc'", TextView.class);
    target.chargingGunName = Utils.findRequiredViewAsType(source, R.id.charging_gun_name, "field 'chargingGunName'", TextView.class);
    target.chargingSpeed = Utils.findRequiredViewAsType(source, R.id.charging_speed, "field 'chargingSpeed'", TextView.class);
    target.tvDianliu = Utils.findRequiredViewAsType(source, R.id.tv_dianliu, "field 'tvDianliu'", TextView.class);
    target.tvDianya = Utils.findRequiredViewAsType(source, R.id.tv_dianya, "field 'tvDianya'", TextView.class);
    target.relPrompt = Utils.findRequiredViewAsType(source, R.id.rel_prompt, "field 'relPrompt'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargingActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail the check above.
    this.target = null;

    target.stationName = null;
    target.btnCharge = null;
    target.time = null;
    target.elec = null;
    target.price = null;
    target.soc = null;
    target.chargingGunName = null;
    target.chargingSpeed = null;
    target.tvDianliu = null;
    target.tvDianya = null;
    target.relPrompt = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
