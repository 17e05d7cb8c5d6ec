/*
 * Gathers app and device facts: version, channel, OS and model, a persistent device id, the
 * connected Wi-Fi network, whether location is on and whether phone-state permission is granted.
 * The Wi-Fi and id methods take the caller's Context, and the rest are static readers that keep no
 * state of their own.
 */
package com.dl.app.helper;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.ui.context.AppContext;

import java.util.UUID;

/**
 * 设备信息. Methods without a Context read the Application that AppContext holds; before it is
 * set they answer "" or false.
 */
public class DeviceInfo {

    public static String getAppVersionName() {
        Context context = AppContext.getApplication();
        if (context == null) {
            return "";
        }
        try {
            // versionName is null when the manifest sets none, so it is turned into "" and callers
            // never get null.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppChannel() {
        return ChannelUtils.getChannel();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * ANDROID_ID, or where there is none a random id kept for the installation. Needs no
     * permission.
     */
    public static String getDeviceId(Context context) {
        // ANDROID_ID is preferred, and the stored random id is read only when ANDROID_ID is null
        // or empty, so a device that later reports an ANDROID_ID switches to it.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", "");
        if (TextUtils.isEmpty(id)) {
            // The id is 32 hex digits: a random UUID with its four dashes removed. apply() writes
            // in the background, so this value is returned at once and read back on later calls.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getWifiSsid(Context context) {
        WifiInfo info = wifiInfo(context);
        String ssid = info == null ? null : info.getSSID();
        // getSSID answers "<unknown ssid>" when no network is known to the app, and that is
        // reported as "" just like a missing connection.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // A UTF-8 SSID comes wrapped in double quotes, so "\"Office\"" becomes "Office".
        return ssid.replace("\"", "");
    }

    public static String getWifiBssid(Context context) {
        WifiInfo info = wifiInfo(context);
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }

    private static WifiInfo wifiInfo(Context context) {
        try {
            // The application context keeps the WifiManager from being tied to an activity. Any
            // failure, such as a SecurityException, yields null, which both callers turn into "".
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager == null ? null : manager.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isLocationEnabled() {
        Context context = AppContext.getApplication();
        if (context == null) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on counts as enabled.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean hasPhoneStatePermission() {
        Context context = AppContext.getApplication();
        return context != null && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
