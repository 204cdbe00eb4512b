/*
 * Rebuilds its children as one TextView per comment each time setComments is called, stacking them
 * vertically.
 */
package com.obdavel.xianyidian.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.model.params.StationDetailModel;

import java.util.List;

/**
 * Drivers' tips on a station: their comments, one line each (name, score and text).
 */
public class StationDetailRiderTipModule extends LinearLayout {

    public StationDetailRiderTipModule(Context context) {
        this(context, null);
    }

    public StationDetailRiderTipModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setComments(List<StationDetailModel.CommentInfo> comments) {
        // The old lines go first, so a repeated call replaces them rather than adding to them; a
        // null list leaves the module empty.
        removeAllViews();
        if (comments == null) {
            return;
        }
        for (StationDetailModel.CommentInfo c : comments) {
            TextView line = new TextView(getContext());
            // A null nick name becomes an empty string; score and comment go into the
            // station_tip_line format unchanged.
            line.setText(getContext().getString(R.string.station_tip_line,
                    c.nick_name == null ? "" : c.nick_name, c.score, c.comment));
            addView(line);
        }
    }
}
