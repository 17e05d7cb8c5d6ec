/*
 * Wraps a list of banner items so the list can be posted as an EventBus event that HomeFragment
 * subscribes to.
 */
package com.dl.app.ui.mainTabs.home;

import com.dl.app.ui.ad.bean.BannerData;

import java.util.List;

public class HomeBanners {
    private List<BannerData.BannerItem> banners;

    public HomeBanners(List<BannerData.BannerItem> banners) {
        this.banners = banners;
    }

    public List<BannerData.BannerItem> getBanners() {
        return banners;
    }
}
