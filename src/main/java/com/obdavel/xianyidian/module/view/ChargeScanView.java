package com.obdavel.xianyidian.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The Charge tab's panel to start a charge: scan_button scans the pile's code, input_button lets
 * the user type it.
 */
public class ChargeScanView extends LinearLayout {

    public ChargeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The scan panel shows no changing state, so there is nothing to redraw. */
    public void refresh() {
    }
}
