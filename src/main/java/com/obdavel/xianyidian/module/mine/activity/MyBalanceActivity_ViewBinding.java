/*
 * Binds MyBalanceActivity's three view fields to the views found by id under a root view, and
 * gives the two SuperTextViews debounced click listeners that forward to onViewClicked. The
 * one-argument constructor uses the window's decor view as that root. unbind reverses the binding:
 * it nulls the fields, detaches the listeners, and can run only once.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavel.common.widget.SuperTextView;
import com.obdavel.xianyidian.R;

public class MyBalanceActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private MyBalanceActivity target;
    /**
     * The view is kept so that unbind can remove its click listener.
     */
    private View chongzhiView;
    private View mingxiView;

    @UiThread
    public MyBalanceActivity_ViewBinding(MyBalanceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyBalanceActivity_ViewBinding(final MyBalanceActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails when the id is absent from the layout; the description names the
        // field and method, for use in that failure.
        view = Utils.findRequiredView(source, R.id.tv_chongzhi, "field 'tvChongzhi' and method 'onViewClicked'");
        target.tvChongzhi = Utils.castView(view, R.id.tv_chongzhi, "field 'tvChongzhi'", SuperTextView.class);
        chongzhiView = view;
        // ButterKnife's debouncing listener drops a click that arrives while a previous one is
        // still being handled, so a double tap cannot run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_mingxi, "field 'tvMingxi' and method 'onViewClicked'");
        target.tvMingxi = Utils.castView(view, R.id.tv_mingxi, "field 'tvMingxi'", SuperTextView.class);
        mingxiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvZhanghuyue = Utils.findRequiredViewAsType(source, R.id.tv_zhanghuyue, "field 'tvZhanghuyue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBalanceActivity target = this.target;
        // A second unbind call throws instead of failing later on the views that were already
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvChongzhi = null;
        target.tvMingxi = null;
        target.tvZhanghuyue = null;

        // The listener is detached as well as the field being nulled, because the listener's
        // closure holds the activity.
        chongzhiView.setOnClickListener(null);
        chongzhiView = null;
        mingxiView.setOnClickListener(null);
        mingxiView = null;
    }
}
