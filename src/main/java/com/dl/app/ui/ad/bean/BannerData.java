/*
 * Serializable container for the banner lists the server returns, one list per placement; each
 * BannerItem carries a title, an image URL and a link URL.
 */
package com.dl.app.ui.ad.bean;

import java.io.Serializable;
import java.util.List;

public class BannerData implements Serializable {

    private static final long serialVersionUID = -2112121454244001L;

    public static class BannerItem implements Serializable {

        private static final long serialVersionUID = -2112121454244001L;

        public String title;
        public String imgUrl;
        public String linkUrl;
    }

    public List<BannerItem> startPageBanner;
    public List<BannerItem> homeHeaderBanner;
    public List<BannerItem> homeBanner;
    public List<BannerItem> myPageBanner;
}
