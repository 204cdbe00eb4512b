/*
 * Binds PileStateActivity's listview field to the view with id R.id.listview and clears that field
 * again on unbind. By default it searches the window's decor view; a different source view can be
 * passed instead.
 */
package com.obdavel.xianyidian.module.pilemap.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavel.xianyidian.R;

public class PileStateActivity_ViewBinding implements Unbinder {
    private PileStateActivity target;

    @UiThread
    public PileStateActivity_ViewBinding(PileStateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PileStateActivity_ViewBinding(PileStateActivity target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PileStateActivity target = this.target;
        // A second unbind call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
    }
}
