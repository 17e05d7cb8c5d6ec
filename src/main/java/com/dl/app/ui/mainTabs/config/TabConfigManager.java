/*
 * Supplies the main tab configuration and the bundled tab icons from one lazily created shared
 * instance. getTabConfigs fills its in-memory list once, from default JSON cached in SharedPrefs
 * or, when that is empty, from the tabConfig.json asset, which is then cached. saveConfig stores a
 * list under a separate cloud key and starts image loads for its icon URLs. getTabConfigs reads
 * only the default key. getIconMap builds a fixed map from key names to drawable ids on first use.
 */
package com.dl.app.ui.mainTabs.config;

import android.text.TextUtils;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.ui.mainTabs.bean.TabConfig;
import com.dl.app.ui.mainTabs.bean.TabState;
import com.network.imageload.ImageLoader;
import com.utils.common.GsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabConfigManager {

    /**
     * Not synchronized. getInstance creates it on first call, and clearInstance drops it so the
     * next call builds a fresh manager with an empty list and no icon map.
     */
    private static TabConfigManager instance;
    /**
     * getTabConfigs returns this same object, so callers holding it see what it is filled with.
     */
    private List<TabConfig> tabConfigs = new ArrayList<>();
    /**
     * 本地图片缓存
     */
    private HashMap<String, Integer> iconMap;

    public static TabConfigManager getInstance() {
        if (instance == null) {
            instance = new TabConfigManager();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Serializes the list, stores it under cloud_config_tab, then parses that same JSON again for
     * preloading, so the icons warmed are the ones just stored.
     */
    public void saveConfig(List<TabConfig> tabConfigs) {
        String config = GsonUtils.toJson(tabConfigs);
        SharedPrefs.getDefault().putString("cloud_config_tab", config);
        preloadIcons(config);// 预加载云端icon
    }

    public List<TabConfig> getTabConfigs() {
        // Loads only while empty. If the default JSON gives an empty list, the next call tries
        // again.
        if (tabConfigs.size() == 0) {
            tabConfigs.addAll(loadDefaultConfig());
        }
        return tabConfigs;
    }

    /**
     * 读取保存默认配置的json文件
     *
     * @return list
     */
    private List<TabConfig> loadDefaultConfig() {
        String defCacheConfig = SharedPrefs.getDefault().getString("default_config_tab");
        // The prefs copy wins over the asset. The asset is read only when the prefs value is null
        // or empty, and an empty read result is not cached.
        if (TextUtils.isEmpty(defCacheConfig)) {
            defCacheConfig = readDefaultConfigFile();
            if (!TextUtils.isEmpty(defCacheConfig)) {
                SharedPrefs.getDefault().putString("default_config_tab", defCacheConfig);
            }
        }
        return GsonUtils.fromJsonList(defCacheConfig,TabConfig.class);
    }

    public HashMap<String, Integer> getIconMap() {
        if (iconMap == null) {
            initIconMap();
        }
        return iconMap;
    }

    /**
     * 本地缓存一些icon图片
     */
    private void initIconMap() {
        // Capacity 10 leaves room for the six entries below.
        iconMap = new HashMap<>(10);
        // Each key pairs a tab name with Normal or Select, matching the two TabBtn states, and
        // each value is a drawable resource id.
        iconMap.put("nativeHomeNormal", R.drawable.tab_home_normal);
        iconMap.put("nativeHomeSelect", R.drawable.tab_home_select);
        iconMap.put("nativeMineNormal", R.drawable.tab_user_center_normal);
        iconMap.put("nativeMineSelect", R.drawable.tab_user_center_select);
        iconMap.put("nativeBillNormal", R.drawable.tab_repay_normal);
        iconMap.put("nativeBillSelect", R.drawable.tab_repay_select);
    }

    /**
     * 网络图片预加载
     */
    private void preloadIcons(String json) {
        List<TabConfig> configs = GsonUtils.fromJsonList(json,TabConfig.class);
        int len = configs.size();
        for (int i = 0; i < len; i++) {
            TabState tabState = configs.get(i).tabState;
            // Entries without a state, a button or a non-empty icon URL are skipped, so
            // ImageLoader receives only non-empty URLs.
            if (tabState != null) {
                if (tabState.normal != null && !TextUtils.isEmpty(tabState.normal.tabIconUrl)) {
                    ImageLoader.load(MainApp.instance, tabState.normal.tabIconUrl);
                }
                if (tabState.select != null && !TextUtils.isEmpty(tabState.select.tabIconUrl)) {
                    ImageLoader.load(MainApp.instance, tabState.select.tabIconUrl);
                }
            }
        }
    }

    /**
     * 读取默认配置的json文件
     */
    private String readDefaultConfigFile() {
        String json = "";
        try {
            InputStream is = MainApp.instance.getAssets().open("tabConfig.json");
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            // On IOException the empty string is returned, which loadDefaultConfig does not cache.
            e.printStackTrace();
        }
        return json;
    }

}
