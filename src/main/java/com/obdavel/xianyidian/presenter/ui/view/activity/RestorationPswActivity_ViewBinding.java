/*
 * Connects RestorationPswActivity's views and click handlers to its fields and methods, and
 * removes them again in unbind. The one-argument constructor looks views up from the window's
 * decor view. Each lookup requires the view to exist with the expected type and fails otherwise.
 * Both buttons get debouncing listeners that forward to obtainVerificationCode and onClick. The
 * two View fields keep the clicked views so unbind can detach their listeners.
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

public class RestorationPswActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RestorationPswActivity target;

  private View view2131296420;

  private View view2131296425;

  @UiThread
  public RestorationPswActivity_ViewBinding(RestorationPswActivity target) {
    // The decor view is the activity's whole window, so all four ids are searched there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RestorationPswActivity_ViewBinding(final RestorationPswActivity target, View source) {
    this.target = target;

    View view;
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'edtPhoneNumber'", EditText.class);
    // The obtain button has two uses: it is stored in a field and it also triggers
    // obtainVerificationCode.
    view = Utils.findRequiredView(source, R.id.btn_obtain_code, "field 'obtainCodeBtn' and method 'obtainVerificationCode'");
    target.obtainCodeBtn = Utils.castView(view, R.id.btn_obtain_code, "field 'obtainCodeBtn'", Button.class);
    view2131296420 = view;
    // The debouncing listener drops a click that follows another too closely, so one tap does not
    // start two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.obtainVerificationCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_phone, "field 'btnRegisterPhone' and method 'onClick'");
    target.btnRegisterPhone = Utils.castView(view, R.id.btn_register_phone, "field 'btnRegisterPhone'", Button.class);
    view2131296425 = view;
    // The clicked view is passed on, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RestorationPswActivity target = this.target;
    // Calling unbind twice throws rather than clearing the bindings a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCode = null;
    target.edtPhoneNumber = null;
    target.obtainCodeBtn = null;
    target.btnRegisterPhone = null;

    // Detaching the listeners stops later clicks from reaching the released activity.
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
  }
}
