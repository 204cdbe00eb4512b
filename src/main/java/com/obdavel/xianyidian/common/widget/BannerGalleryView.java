/*
 * Rebuilds the row on each setPhotos call. Old images are removed, then one image per address is
 * added, each taking an equal share of the width and the full height, and the loader fills it over
 * the placeholder.
 */
package com.obdavel.xianyidian.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.presenter.image.PileImageLoader;

import java.util.List;

/**
 * A row of a station's photos, each loaded from its address over a placeholder.
 */
public class BannerGalleryView extends LinearLayout {

    public BannerGalleryView(Context context) {
        super(context);
    }

    public BannerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhotos(List<String> urls) {
        removeAllViews();
        // A null list leaves the row empty, as does an empty one.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            PileImageLoader.getInstance().load(getContext(), url, image, R.drawable.pile_placeholder);
        }
    }
}
