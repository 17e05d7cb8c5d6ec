/*
 * Reads the app's channel, URL scheme and host, language, hybrid switch and wakeup host from
 * string resources once, when the class is first loaded, and exposes them as constants;
 * MainApp.appContext must already be set at that moment or class initialization fails.
 */
package com.dl.app.config;

import android.text.TextUtils;

import com.dl.app.MainApp;
import com.dl.app.R;

public class AppConfig {
    /**
     * 渠道名
     */
    public static final String channelName = MainApp.appContext.getString(R.string.APP_CHANNEL_NAME);
    /**
     * 渠道ID
     */
    public static final String channelAppId = MainApp.appContext.getString(R.string.APP_CHANNEL_APPID);
    /**
     * URL scheme
     */
    public static final String scheme = MainApp.appContext.getString(R.string.APP_SCHEME);
    /**
     * URL host
     */
    public static final String host = MainApp.appContext.getString(R.string.APP_HOST);
    /**
     * 语言设置
     */
    public static final String language = MainApp.appContext.getString(R.string.LANGUAGE);
    /**
     * X5HYBRID 配置为 "0" 时为 true
     */
    public static final boolean x5HybridEnabled = TextUtils.equals("0", MainApp.appContext.getString(R.string.X5HYBRID));
    /**
     * WakeupHost
     */
    public static final String wakeupHost = MainApp.appContext.getString(R.string.HOST_WAKEUP);
}
