/*
 * Static entry points that open web pages in the app's web containers. Most openers take a URL
 * from UrlLinks, append a "type" query built from AppConfig.channelName with UrlBuilder, and pass
 * it to openUrl, which routes through WebRouter with the default open style 0. openWebPage is the
 * separate path for callers that already hold an intent Bundle: it picks the web activity by
 * AppConfig.x5HybridEnabled and starts it with those extras.
 */
package com.dl.app.hybrid;

import android.content.Context;
import android.os.Bundle;

import com.dl.app.cloudconfig.url.UrlLinks;
import com.dl.app.config.AppConfig;
import com.dl.app.hybrid.activity.DlOpenWebViewActivity;
import com.dl.app.hybrid.params.IntentUtils;
import com.dl.app.hybrid.params.UrlBuilder;
import com.dl.app.hybridself.activity.DlSelfOpenWebViewActivity;
import com.fendarel.WebRouter;
import com.fendarel.request.Request;
import com.utils.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class HybridLauncher {

    /**
     * 打开帮助中心
     */
    public static void openHelp() {
        String url = UrlLinks.getHelpCenter();
        url = UrlBuilder.appendQuery(url, UrlBuilder.buildQuery(url, "type", AppConfig.channelName));
        HybridLauncher.openUrl(url, "");
    }


    /**
     * 打开订单列表
     */
    public static void openOrderPage() {
        String url = UrlLinks.getOrderList();
        url = UrlBuilder.appendQuery(url, UrlBuilder.buildQuery(url, "type", AppConfig.channelName));
        HybridLauncher.openUrl(url, "");
    }

    /**
     * 我要借款：借款记录即订单列表
     */
    public static void openBorrow() {
        openOrderPage();
    }

    /**
     * 关于我们
     */
    public static void openAbout() {
        String url = UrlLinks.getAboutUs();
        url = UrlBuilder.appendQuery(url, UrlBuilder.buildQuery(url, "type", AppConfig.channelName));
        HybridLauncher.openUrl(url, "");
    }

    /**
     * 用户协议
     */
    public static void openAgreement() {
        String url = UrlLinks.getPrivacyAgreement();
        url = UrlBuilder.appendQuery(url, UrlBuilder.buildQuery(url, "type", AppConfig.channelName));
        HybridLauncher.openUrl(url, "");
    }

    /**
     * 打开用户帐号首页
     */
    public static void openAccountPage() {
        String url = UrlLinks.getOrderList();
        url = UrlBuilder.appendQuery(url, UrlBuilder.buildQuery(url, "type", AppConfig.channelName));
        HybridLauncher.openUrl(url, "");
    }

    /**
     * 打开产品详情
     */
    public static void openProductPage(String productId) {
        // Unlike the other openers, this one adds no channel "type" query; only productId is
        // appended, built from a one-entry map.
        String url = UrlLinks.getOrderGuarantee();
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        url = UrlBuilder.appendQuery(url, UrlBuilder.buildQueryFromMap(url, params));
        HybridLauncher.openUrl(url, "");
    }

    /**
     * 打开消息首页
     */
    public static void openMessagePage() {
        String url = UrlLinks.getOrderList();
        url = UrlBuilder.appendQuery(url, UrlBuilder.buildQuery(url, "type", AppConfig.channelName));
        HybridLauncher.openUrl(url, "");
    }


    /**
     * 打开网页活动
     */

    public static void openWebPage(Context context, Bundle extras) {
        // Both activities get the same extras unchanged, so the Bundle must carry the keys the
        // chosen activity reads; DlOpenWebViewActivity reads "hybrid_url" and "hybrid_title".
        if (AppConfig.x5HybridEnabled) {
            // 打开x5webview
            IntentUtils.startActivityWithExtras(context, DlOpenWebViewActivity.class, extras);
        } else {
            // 打开hybridwebview
            IntentUtils.startActivityWithExtras(context, DlSelfOpenWebViewActivity.class, extras);
        }
    }


    /**
     * Delegates with open style 0, which openUrlWithMode turns into false.
     */
    public static void openUrl(String url, String title) {
        HybridLauncher.openUrlWithMode(url, title, 0);
    }


    /**
     * openStyle打开方式，默认为 0
     */
    public static void openUrlWithMode(String url, String title, int openStyle) {
        Request request = WebRouter.build(url);
        // A URL containing APP_CFG_Title never gets the title argument; without that marker an
        // empty title is also skipped, so the request title is set only for a non-empty argument
        // on an unmarked URL.
        if (url.contains("APP_CFG_Title")) {
            // do nothing
        } else {
            if (StringUtils.isNotEmpty(title)) {
                request = request.setTitle(title);
            }
        }
        // Only 1 turns the flag on; 0, 2 or any other value sets it false.
        request.setOpenStyle(openStyle == 1);
        request.go();
    }

}
