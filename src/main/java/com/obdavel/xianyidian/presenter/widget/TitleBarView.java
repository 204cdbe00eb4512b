/*
 * Builds the screens' title bar in code as a horizontal row of three text views: a back button, a
 * title that takes the space between, and a right-hand button that stays hidden until text is
 * given. The setters change those views directly, and most of them return the bar so that calls
 * can be chained.
 */
package com.obdavel.xianyidian.presenter.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The screens' title bar: a back button, the title, and an optional text button on the right.
 * Back closes the screen unless another listener is set.
 */
public class TitleBarView extends LinearLayout {

    private final TextView backView;
    private final TextView titleView;
    private final TextView rightView;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        // Sizes are given in dp and turned into pixels, so the padding and the minimum height
        // scale with screen density.
        int pad = dp(12);
        setMinimumHeight(dp(48));
        backView = text("返回", pad);
        titleView = text(null, pad);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightView = text(null, pad);
        rightView.setVisibility(GONE);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 makes the title fill whatever the two buttons leave, so its
        // centred text sits between them.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // This is the default back action, and it only closes the screen when the context is an
        // Activity; setBackClickListener replaces this listener outright.
        backView.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    private TextView text(CharSequence s, int pad) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextColor(Color.WHITE);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    /**
     * The cast truncates toward zero: at density 2.75, dp(12) is 33 pixels, not 33.0 rounded up.
     */
    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public TitleBarView setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TitleBarView setTitle(int resId) {
        titleView.setText(resId);
        return this;
    }

    /**
     * These title setters, like the ones below, all delegate to one of the two setTitle overloads.
     */
    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTitleText(int resId) {
        setTitle(resId);
    }

    public void setTitleRes(int resId) {
        setTitle(resId);
    }

    public void setTitleResource(int resId) {
        setTitle(resId);
    }

    /**
     * The right button stays GONE from construction until text is set here, and then it becomes
     * visible.
     */
    public TitleBarView setRightText(String text) {
        rightView.setText(text);
        rightView.setVisibility(VISIBLE);
        return this;
    }

    public TitleBarView setRightText(int resId) {
        return setRightText(getResources().getString(resId));
    }

    public void setRightTextColor(int color) {
        rightView.setTextColor(color);
    }

    public void setRightTextSize(float sp) {
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public TitleBarView setRightClickListener(View.OnClickListener l) {
        rightView.setOnClickListener(l);
        return this;
    }

    public void setBackClickListener(View.OnClickListener l) {
        backView.setOnClickListener(l);
    }

    /** Shows or hides the back button. */
    public void setBackVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space, so the title does not shift
        // sideways when the button is hidden.
        backView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
