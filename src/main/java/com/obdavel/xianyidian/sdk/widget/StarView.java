package com.obdavel.xianyidian.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdavel.xianyidian.R;

/**
 * A score of 0 to 5 as a row of five stars. While enabled a tap on a star gives that many.
 */
public class StarView extends LinearLayout {

    private static final int STARS = 5;
    private float score;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < STARS; i++) {
            final int stars = i + 1;
            ImageView star = new ImageView(context);
            star.setOnClickListener(v -> {
                if (isEnabled()) {
                    setScore(stars);
                }
            });
            addView(star);
        }
        setScore(0);
    }

    /** Shows the score rounded to whole stars. */
    public void setScore(float score) {
        this.score = score;
        for (int i = 0; i < STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(
                    i < Math.round(score) ? R.drawable.star_on : R.drawable.star_off);
        }
    }

    public float getScore() {
        return score;
    }
}
