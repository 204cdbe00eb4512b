/*
 * Builds a horizontal row of two text views in code rather than from a layout, filling them once
 * from the sLeftText and sRightText attributes; the setters later replace either text, and
 * setValueText is another name for setting the right one.
 */
package com.obdavel.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavel.xianyidian.R;

/**
 * A settings row: a text on the left and a value on the right (attributes sLeftText, sRightText).
 */
public class SuperTextView extends LinearLayout {

    private final TextView leftView;
    private final TextView rightView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftView = new TextView(context);
        rightView = new TextView(context);
        // Right-aligns the value inside its own box.
        rightView.setGravity(Gravity.END);
        // Width 0 with weight 1 lets the left text take all the space the right one leaves,
        // pushing the right text to the end.
        addView(leftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        leftView.setText(a.getString(R.styleable.SuperTextView_sLeftText));
        rightView.setText(a.getString(R.styleable.SuperTextView_sRightText));
        // The styled attributes must be recycled once read.
        a.recycle();
    }

    public String getLeftString() {
        return leftView.getText().toString();
    }

    public void setLeftString(String text) {
        leftView.setText(text);
    }

    public void setRightString(String text) {
        rightView.setText(text);
    }

    public void setValueText(String text) {
        setRightString(text);
    }
}
