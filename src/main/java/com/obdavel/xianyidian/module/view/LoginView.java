package com.obdavel.xianyidian.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The Charge tab's panel for a logged-out user; its button is login_button.
 */
public class LoginView extends FrameLayout {

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
