/*
 * Carries a banner item, which may be null, to SplashActivity's EventBus subscriber.
 */
package com.dl.app.ui.splash;

import com.dl.app.ui.ad.bean.BannerData.BannerItem;

public class AdEvent {
    private BannerItem ad;

    public AdEvent(BannerItem ad) {
        this.ad = ad;
    }

    public BannerItem getAd() {
        return ad;
    }
}
