/*
 * Startup setup that builds a comma-separated user-agent string from channel and device details,
 * stores it in the default shared preferences, and then registers the common-parameter provider
 * with CommonParams. init runs both steps once. reset clears that guard along with the
 * upgrade-dialog, upgrade-click and dialog-showing flags, so the next init repeats everything from
 * a clean state.
 */
package com.dl.app.config;

import com.dl.app.MainApp;
import com.dl.app.config.provider.CommonParamsProvider;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.helper.DeviceInfo;
import com.dl.app.upgrade.UpgradeManager;
import com.dl.app.weight.UiHelper;
import com.gnh.commonparams.CommonParams;

public class AppSetup {

    /**
     * Set only after both setup steps return, so a throw during setup lets a later init try again.
     */
    private static boolean initialized;

    public static void init() {
        if (initialized) {
            return;
        }
        initUserAgent();
        registerCommonParams();
        initialized = true;
    }

    public static void reset() {
        initialized = false;
        UpgradeManager.setUpgradeDialogShown(false);
        SharedPrefs.getDefault().putBoolean("is_upgrade_Click", false);
        UiHelper.setDialogShowing(false);
    }

    /**
     * 初始化userAgent
     */
    public static void initUserAgent() {
        StringBuilder userAgent = new StringBuilder();
        String ua = userAgent.append(AppConfig.channelAppId).append(",")
                .append(DeviceInfo.getAppVersionName()).append(",")
                .append(DeviceInfo.getAppChannel()).append(",")
                .append("Android").append(",")
                .append(DeviceInfo.getOsVersion()).append(",")
                .append(DeviceInfo.getDeviceModel()).append(",")
                .append(DeviceInfo.getDeviceId(MainApp.appContext)).toString();
        SharedPrefs.getDefault().putString("user_agent", escapeUnicode(ua));
    }

    private static String escapeUnicode(String content) {
        StringBuffer sb = new StringBuffer();
        int length = content.length();
        for (int i = 0; i < length; i++) {
            char c = content.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private static void registerCommonParams() {
        CommonParams.init(new CommonParamsProvider());
    }

    /**
     * Prepends the channel name with no separator, so channel "abc" and key "_token" give
     * "abc_token".
     */
    public static String withChannelPrefix(String key) {
        StringBuilder builder = new StringBuilder();
        return builder.append(AppConfig.channelName).append(key).toString();
    }
}
