/*
 * Finds the nickname EditText by id under the activity's decor view, or under a given root, and
 * assigns it to SetUserNameActivity.etName. unbind clears that field and throws if it is called a
 * second time.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavel.xianyidian.R;

public class SetUserNameActivity_ViewBinding implements Unbinder {
  private SetUserNameActivity target;

  @UiThread
  public SetUserNameActivity_ViewBinding(SetUserNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetUserNameActivity_ViewBinding(SetUserNameActivity target, View source) {
    this.target = target;

    // Throws when et_name is missing or is not an EditText, so a layout mismatch fails when
    // binding.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUserNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
  }
}
