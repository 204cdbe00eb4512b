/*
 * Builds its two TextViews in code, the left one from the layout's android:text attribute, and
 * lets callers set only the right one.
 */
package com.obdavel.xianyidian.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a form: a label on the left (the layout's android:text) and a value on the right.
 */
public class TextStyleItem extends LinearLayout {

    private final TextView rightText;

    public TextStyleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView leftText = new TextView(context);
        leftText.setText(a.getText(0));
        a.recycle();
        // Weight 1 with zero width makes the label take all the space the value leaves, which
        // pushes the value to the right edge.
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightText = new TextView(context);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setColoredRightText(String text, String colorString) {
        rightText.setText(text);
        // Color.parseColor takes forms like "#FF0000" and throws IllegalArgumentException on an
        // unknown string; the colour stays for later setRightText calls.
        rightText.setTextColor(Color.parseColor(colorString));
    }
}
