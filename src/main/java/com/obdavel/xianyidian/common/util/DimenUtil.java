package com.obdavel.xianyidian.common.util;

import android.util.TypedValue;

import com.obdavel.xianyidian.presenter.app.YdApplication;

/**
 * Dimension units: DimenUtil.dip.toPx(77f) is 77 dp in pixels on this screen.
 */
public enum DimenUtil {
    dip(TypedValue.COMPLEX_UNIT_DIP);

    private final int unit;

    DimenUtil(int unit) {
        this.unit = unit;
    }

    public int toPx(float value) {
        return Math.round(TypedValue.applyDimension(unit, value, YdApplication.getAppContext().getResources().getDisplayMetrics()));
    }
}
