/*
 * Binds MyElectricCardActivity's edit field and submit button to the views found by id under a
 * root view, and gives the button a debounced click listener that calls onViewClicked. The
 * one-argument constructor takes the window's decor view as the root. unbind clears the fields and
 * detaches the listener, and throws if called a second time.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavel.xianyidian.R;

public class MyElectricCardActivity_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    private MyElectricCardActivity target;
    private View submitView;

    @UiThread
    public MyElectricCardActivity_ViewBinding(MyElectricCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyElectricCardActivity_ViewBinding(final MyElectricCardActivity target, View source) {
        this.target = target;
        target.edtElectricCard = Utils.findRequiredViewAsType(source, R.id.edt_electric_card, "field 'edtElectricCard'", EditText.class);
        // The button must exist in the layout; otherwise findRequiredView fails with a message
        // naming both the field and the method.
        View view = Utils.findRequiredView(source, R.id.btn_electric_card_submit, "field 'btnElectricCardSubmit' and method 'onViewClicked'");
        target.btnElectricCardSubmit = Utils.castView(view, R.id.btn_electric_card_submit, "field 'btnElectricCardSubmit'", Button.class);
        submitView = view;
        // Debouncing drops a click that arrives while another is being handled, so one tap cannot
        // start two MergeCard requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyElectricCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtElectricCard = null;
        target.btnElectricCardSubmit = null;

        // The listener is detached because its closure keeps a reference to the activity.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
