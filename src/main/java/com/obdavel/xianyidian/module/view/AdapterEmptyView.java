/*
 * A vertical, centred layout built in code that holds an icon above a tip text. setTip and setIcon
 * change the two children directly.
 */
package com.obdavel.xianyidian.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavel.xianyidian.R;

/**
 * The view a list shows when it has no rows: an icon above a tip.
 */
public class AdapterEmptyView extends LinearLayout {

    private final ImageView iconView;
    private final TextView tipView;

    public AdapterEmptyView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here. The children are created in code rather than inflated, and they
     * get the ids icon and tip so that findViewById can reach them.
     */
    public AdapterEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        tipView = new TextView(context);
        iconView.setId(R.id.icon);
        tipView.setId(R.id.tip);
        tipView.setGravity(Gravity.CENTER);
        // The top padding of 24 is in pixels, not dp, so the gap looks smaller on denser screens.
        tipView.setPadding(0, 24, 0, 0);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }
}
