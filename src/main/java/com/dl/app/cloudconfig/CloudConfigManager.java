/*
 * Fetches the remote app configuration (upgrade info, tab settings and page URLs) for the current
 * user and keeps the latest result in memory. It also persists the upgrade info and the URL config
 * as encrypted strings in the default SharedPrefs. The constructor reads both stored strings, so
 * getUpdateInfo and getUrlConfig work before or without a successful load: each returns the
 * in-memory object when it is set and otherwise parses the stored JSON. loadConfig changes memory
 * and storage only when the response code is 1 and data is present, passes tab settings to
 * TabConfigManager and posts a sticky UpgradeInfoHolder event.
 */
package com.dl.app.cloudconfig;

import android.text.TextUtils;

import com.dl.app.cloudconfig.bean.CloudConfigData;
import com.dl.app.cloudconfig.bean.CloudConfigResponse;
import com.dl.app.cloudconfig.bean.CloudUrlConfig;
import com.dl.app.cloudconfig.bean.UpdateInfo;
import com.dl.app.upgrade.UpgradeInfoHolder;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.server.ApiConfig;
import com.dl.app.ui.mainTabs.config.TabConfigManager;
import com.dl.app.ui.user.UserManager;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;
import com.utils.common.GsonUtils;
import com.utils.external.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 云端配置管理
 */
public class CloudConfigManager {

    /**
     * Created lazily by getInstance and dropped by reset, so the next getInstance after a reset
     * reads both stored strings again.
     */
    private static CloudConfigManager instance;
    /**
     * Decrypted stored JSON; SharedPrefs.getString gives "" both when nothing is stored and when
     * decryption throws.
     */
    private String updateInfoJson = "";
    private String urlConfigJson = "";
    private UpdateInfo updateInfo;
    private CloudUrlConfig urlConfig;

    public CloudConfigManager() {
        updateInfoJson = SharedPrefs.getDefault().getString("cloud_config_upgrade", true);
        urlConfigJson = SharedPrefs.getDefault().getString("cloud_config_url_manager", true);
    }

    /**
     * 获取一个实例
     */
    public static CloudConfigManager getInstance() {
        if (instance == null) {
            instance = new CloudConfigManager();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * 加载配置文件
     */
    public void loadConfig() {
        HttpRequest.HttpRequestBuilder httpBuilder = HttpRequest.builder();
        httpBuilder.url(ApiConfig.buildUrl("/pontus-user/api/v1/appConfig")).retryCount(3);
        httpBuilder.addField("userID", UserManager.getInstance().getUserId());
        httpBuilder.build().execute(new ResponseCallback<CloudConfigResponse>() {

            @Override
            public void onSuccess(CloudConfigResponse response) {
                LogUtils.log("cloudconfig", "load onSuccess");
                // Any code other than 1 is ignored, which keeps the previous in-memory and stored
                // values.
                if (response.code != 1) {
                    return;
                }
                CloudConfigData data = response.data;
                if (data != null) {
                    updateInfo = data.versionUpgrade;
                    // A missing config block sets the in-memory URL config to null, so
                    // getUrlConfig falls back to urlConfigJson, which is also what stays stored.
                    urlConfig = data.config != null ? data.config.urlConfig : null;
                    // Serialized from whatever versionUpgrade holds, including null, and stored
                    // below without a check.
                    updateInfoJson = GsonUtils.toJson(updateInfo);

                    //标签栏配置存储到本地
                    if (null != data.config && null != data.config.tabConfig && data.config.tabConfig.size() > 0) {
                        TabConfigManager.getInstance().saveConfig(data.config.tabConfig);
                    }
                    //存储url路径到本地
                    SharedPrefs.getDefault().putString("cloud_config_url_manager", urlConfig != null ? GsonUtils.toJson(urlConfig) : urlConfigJson, true);
                    //存储版本更新到本地
                    SharedPrefs.getDefault().putString("cloud_config_upgrade", updateInfoJson, true);
                    // 更新升级信息
                    EventBus.getDefault().postSticky(new UpgradeInfoHolder(getUpdateInfo()));
                }
            }

            // Empty, so a failed request leaves both the in-memory and the stored configuration
            // unchanged.
            @Override
            public void onFailure(int code, String msg) {
            }
        });

    }

    /**
     * Returns the object from the last successful load, or else parses updateInfoJson again on
     * each call, because the parsed result is not kept.
     */
    public UpdateInfo getUpdateInfo() {
        if (updateInfo != null) {
            return updateInfo;
        }
        return GsonUtils.fromJson(updateInfoJson, UpdateInfo.class);
    }

    public CloudUrlConfig getUrlConfig() {
        if (urlConfig != null) {
            return urlConfig;
        }
        // An empty stored string yields an empty CloudUrlConfig rather than null, so UrlDefaults
        // can read its fields and fall back to its built-in links.
        if (TextUtils.isEmpty(urlConfigJson)) {
            return new CloudUrlConfig();
        } else {
            return GsonUtils.fromJson(urlConfigJson, CloudUrlConfig.class);
        }
    }
}
