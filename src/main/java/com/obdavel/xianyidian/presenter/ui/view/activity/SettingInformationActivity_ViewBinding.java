/*
 * Looks up the SettingInformationActivity views by id, assigns them to its fields and sends clicks
 * on the confirm button and the vehicle row to onViewClicked. unbind undoes this by clearing the
 * fields and listeners, and it can run only once.
 */
package com.obdavel.xianyidian.presenter.ui.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavel.common.widget.SuperTextView;
import com.obdavel.xianyidian.R;

public class SettingInformationActivity_ViewBinding implements Unbinder {
  private SettingInformationActivity target;

  private View btnQuerenView;
  private View roadplanMycarView;

  @UiThread
  public SettingInformationActivity_ViewBinding(SettingInformationActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingInformationActivity_ViewBinding(final SettingInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.btn_queren, "field 'btnQueren' and method 'onViewClicked'");
    target.btnQueren = Utils.castView(view, R.id.btn_queren, "field 'btnQueren'", Button.class);
    btnQuerenView = view;
    // The debouncing listener filters rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtCardNum = Utils.findRequiredViewAsType(source, R.id.edt_card_num, "field 'edtCardNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.roadplan_mycar, "field 'roadplanMycar' and method 'onViewClicked'");
    target.roadplanMycar = Utils.castView(view, R.id.roadplan_mycar, "field 'roadplanMycar'", SuperTextView.class);
    roadplanMycarView = view;
    // The vehicle row shares the same handler, which tells the two apart by view id.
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
    // The target is copied to a local and the field is nulled first, so a second unbind throws
    // instead of touching cleared views.
    SettingInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnQueren = null;
    target.edtCardNum = null;
    target.roadplanMycar = null;

    // The View references kept here let the listeners be removed even though the target's fields
    // are already null.
    btnQuerenView.setOnClickListener(null);
    btnQuerenView = null;
    roadplanMycarView.setOnClickListener(null);
    roadplanMycarView = null;
  }
}
