/*
 * Fetches banner advertisements from the server and keeps a copy for each page position so screens
 * can read them later without another request. preloadAdvertisement checks connectivity and
 * enqueues the banner request. On a response with code 1 and a data body, it posts the first
 * start-page banner as an AdEvent, posts the home banners as a sticky HomeBanners event, and
 * copies the home, home-header and my-page lists into the instance fields. getBanners maps an
 * AdPosition to one of those fields and returns null for any position whose list has not been
 * filled yet, so callers must check for null.
 */
package com.dl.app.ui.ad;

import com.dl.app.MainApp;
import com.dl.app.server.ApiConfig;
import com.dl.app.ui.ad.bean.BannerData;
import com.dl.app.ui.ad.bean.BannerResponse;
import com.dl.app.ui.mainTabs.home.HomeBanners;
import com.dl.app.ui.splash.AdEvent;
import com.network.client.callback.ResponseCallback;
import com.network.client.HttpRequest;
import com.utils.common.NetworkUtils;
import com.utils.external.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdManager {

    /**
     * 首页头部广告banner
     */
    public List<BannerData.BannerItem> homeHeaderBanners;
    /**
     * 首页广告banner
     */
    public List<BannerData.BannerItem> homeBanners;

    /**
     * 我的页面广告banner
     */
    public List<BannerData.BannerItem> myPageBanners;

    public enum AdPosition {
        HOME_HEADER_BANNER,
        HOME_BANNER,
        MY_PAGE_BANNER,
    }

    /**
     * Returns the one shared instance. The holder class is initialised lazily on the first call,
     * and the JVM does that only once.
     */
    public static AdManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static AdManager instance = new AdManager();
    }

    public void preloadAdvertisement() {
        // Without a network the request is not sent at all, and the cached lists keep whatever
        // they held before.
        if (!NetworkUtils.isNetworkAvailable(MainApp.instance)) {
            LogUtils.log("AdManager", "network not available");
            return;
        }

        HttpRequest.builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/banner"))
                .build().enqueue(new ResponseCallback<BannerResponse>() {

            @Override
            public void onSuccess(BannerResponse bannerResponse) {
                LogUtils.log("AdManager", " preloadAdvertisement onSuccess: ");
                // Only code 1 with a data body is used; any other code is ignored, though the
                // closing log line still runs.
                if (bannerResponse.code == 1 && bannerResponse.data != null) {
                    BannerData bannerData = bannerResponse.data;
                    if (bannerData.startPageBanner != null && bannerData.startPageBanner.size() > 0) {
                        // Only the first start-page item is sent, and as a plain post, so only
                        // subscribers registered at that moment receive it.
                        EventBus.getDefault().post(new AdEvent(bannerResponse.data.startPageBanner.get(0)));
                    }
                    if (bannerData.homeBanner != null && bannerData.homeBanner.size() > 0) {
                        // The post is sticky, so a home screen that registers after the response
                        // arrives still receives the latest banners.
                        EventBus.getDefault().postSticky(new HomeBanners(bannerResponse.data.homeBanner));
                        // A new list is built and filled with a copy of the items, so a later
                        // response replaces the list rather than appending to it. When the
                        // response list is null or empty this block is skipped and any earlier
                        // copy is kept; the two blocks below work the same way.
                        homeBanners = new ArrayList<>();
                        homeBanners.addAll(bannerData.homeBanner);
                    }
                    if (bannerData.homeHeaderBanner != null && bannerData.homeHeaderBanner.size() > 0) {
                        homeHeaderBanners = new ArrayList<>();
                        homeHeaderBanners.addAll(bannerData.homeHeaderBanner);
                    }

                    if (bannerData.myPageBanner != null && bannerData.myPageBanner.size() > 0) {
                        myPageBanners = new ArrayList<>();
                        myPageBanners.addAll(bannerData.myPageBanner);
                    }
                }

                LogUtils.log("AdManager", " preloadAdvertisement onSuccess end");
            }

            @Override
            public void onFailure(int code, String error) {

            }
        });
    }

    /**
     * Each enum value maps to one field, so the final null is reached only for a null position.
     */
    public List<BannerData.BannerItem> getBanners(AdPosition adPosition) {
        if (adPosition == AdPosition.HOME_BANNER) {
            return homeBanners;
        }
        if (adPosition == AdPosition.HOME_HEADER_BANNER) {
            return homeHeaderBanners;
        }
        if (adPosition == AdPosition.MY_PAGE_BANNER) {
            return myPageBanners;
        }
        return null;
    }

}
