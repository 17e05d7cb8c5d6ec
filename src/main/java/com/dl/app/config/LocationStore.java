/*
 * Gives read access to the last stored location, with longitude, latitude, province, city and area
 * all kept as strings under fixed keys in the default shared preferences.
 */
package com.dl.app.config;

import android.content.SharedPreferences;

import com.dl.app.prefs.SharedPrefs;

public class LocationStore {

    private static SharedPreferences.Editor editor;

    public static class LocationHolder {
        static LocationStore INSTANCE = new LocationStore();
    }

    /**
     * Each call swaps in a fresh static editor from the default preferences and then returns the
     * single instance that the holder class creates.
     */
    public static LocationStore getInstance() {
        editor = SharedPrefs.getDefault().edit();
        return LocationHolder.INSTANCE;
    }

    public String getLng() {
        return SharedPrefs.getDefault().getString("lng");
    }

    public String getLat() {
        return SharedPrefs.getDefault().getString("lat");
    }

    public String getProvince() {
        return SharedPrefs.getDefault().getString("province");
    }

    public String getCity() {
        return SharedPrefs.getDefault().getString("city");
    }

    public String getArea() {
        return SharedPrefs.getDefault().getString("area");
    }
}
