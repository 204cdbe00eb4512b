/*
 * Connects CustomerServiceActivity's hotline text and call button to views found under a source
 * view, and sends button clicks to onViewClicked through a debouncing listener. A missing view id
 * fails binding with an exception that names the field. unbind clears the fields and the listener
 * and may run only once; a second call throws IllegalStateException.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavel.xianyidian.R;

public class CustomerServiceActivity_ViewBinding implements Unbinder {
  private CustomerServiceActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View btnCallphoneView;

  @UiThread
  public CustomerServiceActivity_ViewBinding(CustomerServiceActivity target) {
    // The activity's decor view is the root searched for both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerServiceActivity_ViewBinding(final CustomerServiceActivity target, View source) {
    this.target = target;

    View view;
    target.tvHotline = Utils.findRequiredViewAsType(source, R.id.tv_hotline, "field 'tvHotline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_callphone, "field 'btnCallphone' and method 'onViewClicked'");
    target.btnCallphone = Utils.castView(view, R.id.btn_callphone, "field 'btnCallphone'", Button.class);
    btnCallphoneView = view;
    // The debouncing listener collapses rapid repeated taps into one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later unbind hits the null check above.
    this.target = null;

    target.tvHotline = null;
    target.btnCallphone = null;

    // The listener is removed so the button stops calling into the unbound activity.
    btnCallphoneView.setOnClickListener(null);
    btnCallphoneView = null;
  }
}
