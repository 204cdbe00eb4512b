/*
 * Turns a list of strings into padded, backgrounded TextViews, then measures and places them in
 * rows. Each tag goes right of the last one and starts a new row when it would cross the width,
 * with an 8dp gap after each tag and below each row.
 */
package com.obdavel.xianyidian.module.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavel.xianyidian.R;

import java.util.List;

/**
 * Tags laid out left to right, wrapping to a new row when the next one does not fit.
 */
public class TagFlowLayout extends ViewGroup {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        // 6dp of horizontal padding and half that vertically, so 12 and 6 pixels at density 2; the
        // list must not be null.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (String tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag);
            view.setPadding(pad, pad / 2, pad, pad / 2);
            view.setBackgroundResource(R.drawable.bg_station_tag);
            addView(view, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth() + gap();
            // A tag wraps only when the width is bounded and the row already holds a tag, so a tag
            // wider than the row sits alone on it. Example at density 2 (gap 16), width 300 and
            // 120-pixel tags: w is 136, the row reaches 136 and then 272, and the third tag would
            // reach 408, so it wraps.
            if (bounded && x > 0 && x + w > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += w;
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + gap());
        }
        // The height is the finished rows plus the last row; the width is the widest row, gaps
        // included.
        setMeasuredDimension(resolveSize(widest, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            // Placement checks the tag's own width, without its gap, against the row, then
            // advances past the tag and its gap.
            child.layout(x, y, x + w, y + h);
            x += w + gap();
            rowHeight = Math.max(rowHeight, h + gap());
        }
    }

    private int gap() {
        return (int) (8 * getResources().getDisplayMetrics().density);
    }
}
