package com.obdavel.xianyidian.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The route planning screen's first-visit guide: one step at a time over the screen; a tap
 * closes the step and runs next (the following step), if any.
 */
public final class GuideHelper {

    private static final String[] STEPS = {"选择出发地和目的地", "填写车辆的最大续航里程", "点击开始规划路线"};

    private GuideHelper() {
    }

    public static void showGuide(Activity activity, int step, View.OnClickListener next) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final TextView guide = new TextView(activity);
        guide.setText(STEPS[step - 1] + "\n\n" + (next == null ? "知道了" : "下一步"));
        guide.setTextColor(Color.WHITE);
        guide.setTextSize(18);
        guide.setGravity(Gravity.CENTER);
        guide.setBackgroundColor(0xB3000000);
        guide.setOnClickListener(v -> {
            root.removeView(guide);
            if (next != null) next.onClick(v);
        });
        root.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
