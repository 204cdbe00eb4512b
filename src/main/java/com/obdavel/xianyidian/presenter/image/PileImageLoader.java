/*
 * Wraps Universal Image Loader behind one shared instance. load builds display options and hands
 * the URL and view to ImageLoader, which must already be initialised, as the application's
 * onCreate does.
 */
package com.obdavel.xianyidian.presenter.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a picture from the network, with a placeholder until it arrives or when it fails.
 */
public class PileImageLoader {

    private static final PileImageLoader INSTANCE = new PileImageLoader();

    public static PileImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String url, ImageView view, int placeholderRes) {
        // One placeholder covers loading, failure and an empty URI; results are cached in memory
        // and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes).showImageOnFail(placeholderRes)
                .showImageForEmptyUri(placeholderRes).cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
