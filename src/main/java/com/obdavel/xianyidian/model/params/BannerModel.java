/*
 * Holds the banner answer in lists. Each Banner has an id, a title, an image address and a link
 * url, and is Serializable with its own serial version.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;
import java.io.Serializable;
import java.util.List;

/**
 * Banners (/banner/getbanner).
 */
public class BannerModel extends BaseData {

    private static final long serialVersionUID = 1L;

    public List<Banner> lists;

    public static class Banner implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String title;
        public String img_url;
        public String url;
    }
}
