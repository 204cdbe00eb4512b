/*
 * Each options field comes from its own call to cached, so each is a separate object with the same
 * memory and disk caching.
 */
package com.obdavel.xianyidian.common.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * How images from the network are shown: kept in memory and on disk.
 */
public class ImageOptions {

    private static DisplayImageOptions cached() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static final DisplayImageOptions avatarOptions = cached();
    /**
     * Another name for avatarOptions, the same object.
     */
    public static final DisplayImageOptions AVATAR = avatarOptions;
    public static final DisplayImageOptions carrierIconOptions = cached();
    public static final DisplayImageOptions logoOptions = cached();
    public static final DisplayImageOptions messageImageOptions = cached();
}
