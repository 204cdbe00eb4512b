/*
 * Binds SettingPswActivity's confirm button and its two password fields by id, and sends confirm
 * clicks to the no-argument onViewClicked. unbind clears those fields and the button's listener,
 * and throws if it is called a second time.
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

import com.obdavel.xianyidian.R;

public class SettingPswActivity_ViewBinding implements Unbinder {
  private SettingPswActivity target;

  private View btnQuerenView;

  @UiThread
  public SettingPswActivity_ViewBinding(SettingPswActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPswActivity_ViewBinding(final SettingPswActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_queren, "field 'btnQueren' and method 'onViewClicked'");
    target.btnQueren = Utils.castView(view, R.id.btn_queren, "field 'btnQueren'", Button.class);
    btnQuerenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because onViewClicked takes no arguments.
        target.onViewClicked();
      }
    });
    target.edtPsw = Utils.findRequiredViewAsType(source, R.id.edt_psw, "field 'edtPsw'", EditText.class);
    target.edtPswAgain = Utils.findRequiredViewAsType(source, R.id.edt_psw_again, "field 'edtPswAgain'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPswActivity target = this.target;
    // A second unbind finds the target already cleared and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnQueren = null;
    target.edtPsw = null;
    target.edtPswAgain = null;

    // The kept button reference lets the listener be removed after the target's fields are nulled.
    btnQuerenView.setOnClickListener(null);
    btnQuerenView = null;
  }
}
