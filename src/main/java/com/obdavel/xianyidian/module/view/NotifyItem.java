package com.obdavel.xianyidian.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavel.xianyidian.common.util.TimeUtils;

/**
 * One entry of the message centre: its name (the layout's android:text) and the time of its
 * latest message on the first line, that message's text below.
 */
public class NotifyItem extends LinearLayout {

    private final TextView tvTime;
    private final TextView tvContent;

    public NotifyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(24, 24, 24, 24);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView tvName = new TextView(context);
        tvName.setText(a.getText(0));
        a.recycle();
        tvTime = new TextView(context);
        tvTime.setGravity(Gravity.END);
        LinearLayout top = new LinearLayout(context);
        top.addView(tvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        top.addView(tvTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvContent = new TextView(context);
        tvContent.setSingleLine();
        addView(tvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The time in seconds since 1970, as text; blank when there is none. */
    public void setTvTime(String secs) {
        tvTime.setText(TimeUtils.formatTime(secs));
    }

    public void setTvContent(String content) {
        tvContent.setText(content);
    }

    public void setOnItemClick(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
