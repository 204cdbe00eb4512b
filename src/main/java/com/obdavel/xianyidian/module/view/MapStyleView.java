/*
 * A LinearLayout with no behaviour of its own; one constructor serves code, the other inflation
 * from a layout file.
 */
package com.obdavel.xianyidian.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The station detail's map row.
 */
public class MapStyleView extends LinearLayout {

    public MapStyleView(Context context) {
        super(context);
    }

    public MapStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
