package com.obdavel.xianyidian.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The Charge tab's panel that asks the user to set a payment method; its button is bind_button.
 */
public class BindCardView extends FrameLayout {

    public BindCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
