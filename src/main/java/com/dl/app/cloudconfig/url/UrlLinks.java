/*
 * Static entry points for the five configurable page URLs. Each call builds a new UrlDefaults
 * resolver, so the result reflects the config held at that moment or the built-in fallback.
 */
package com.dl.app.cloudconfig.url;

public class UrlLinks {
    //隐私协议
    public static String getPrivacyAgreement() {
        return new UrlDefaults.PrivacyUrl().getUrl();
    }

    //关于我们
    public static String getAboutUs() {
        return new UrlDefaults.AboutUsUrl().getUrl();
    }

    //帮助中心
    public static String getHelpCenter() {
        return new UrlDefaults.HelpCenterUrl().getUrl();
    }

    //订单列表
    public static String getOrderList() {
        return new UrlDefaults.OrderListUrl().getUrl();
    }

    //订单保障
    public static String getOrderGuarantee() {
        return new UrlDefaults.OrderGuaranteeUrl().getUrl();
    }
}
