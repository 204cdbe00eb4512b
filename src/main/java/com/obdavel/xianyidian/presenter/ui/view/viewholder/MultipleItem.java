package com.obdavel.xianyidian.presenter.ui.view.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a {@link com.obdavel.xianyidian.presenter.ui.view.adapter.MultipleItemAdapter}: each
 * row builds its own view.
 */
public abstract class MultipleItem {

    protected final Context context;

    public MultipleItem(Context context) {
        this.context = context;
    }

    public abstract View createView(ViewGroup parent);
}
