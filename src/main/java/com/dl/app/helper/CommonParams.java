/*
 * Copies the shared device and location values from the com.gnh.commonparams library into a
 * caller's parameter map. It also sets or clears an activity's fullscreen window flag.
 */
package com.dl.app.helper;

import android.app.Activity;
import android.view.WindowManager;

import com.gnh.commonparams.model.CommonInfo;
import com.gnh.commonparams.model.LocationInfo;

import java.util.Map;

/**
 * 公共参数：adds the device and location values of com.gnh.commonparams to a request's fields,
 * under the names the hybrid pages use too (ParamsAppender).
 */
public class CommonParams {

    public static void addCommonParams(Map<String, String> map) {
        CommonInfo info = com.gnh.commonparams.CommonParams.getCommonInfo();
        LocationInfo location = com.gnh.commonparams.CommonParams.getLocationInfo();
        // put overwrites, so a caller's value under any of these keys is replaced. Values are
        // stored as the getters return them, with no null checks.
        map.put("app_id", info.getAppId());
        map.put("device_key", info.getDeviceKey());
        map.put("network_type", info.getNetworkType());
        map.put("version", info.getVersion());
        map.put("channel", info.getChannel());
        map.put("model", info.getModel());
        map.put("system_version", info.getSystemVersion());
        map.put("ssid", info.getSsid());
        map.put("bssid", info.getBssid());
        // The coordinates are stored as the String.valueOf text of the getter results.
        map.put("lng", String.valueOf(location.getLng()));
        map.put("lat", String.valueOf(location.getLat()));
        map.put("province", location.getProvince());
        map.put("city", location.getCity());
    }

    /**
     * Called before setContentView.
     */
    public static void setFullscreen(Activity activity, boolean fullscreen) {
        if (fullscreen) {
            // FLAG_FULLSCREEN hides the status bar for this window, and clearing it shows the bar
            // again.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
