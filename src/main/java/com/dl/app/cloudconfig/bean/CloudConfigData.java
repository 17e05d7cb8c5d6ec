/*
 * Holds the data part of the app config response: upgrade info plus a nested block with tab
 * settings and page URLs. CloudConfigManager reads both field by field and checks each for null.
 */
package com.dl.app.cloudconfig.bean;

import com.dl.app.ui.mainTabs.bean.TabConfig;

import java.io.Serializable;
import java.util.List;

public class CloudConfigData implements Serializable {
    private static final long serialVersionUID = 5375804597574885031L;
    public UpdateInfo versionUpgrade;//版本更新
    public CloudConfig config;//标签栏及url配置

    @Override
    public String toString() {
        return "CloudConfigData{" +
                "versionUpgrade=" + versionUpgrade +
                ", config=" + config +
                '}';
    }

    /**
     * A non-static inner class, so each instance belongs to an outer CloudConfigData;
     * CloudConfigManager reaches it only through config.
     */
    public class CloudConfig implements Serializable {
        public List<TabConfig> tabConfig;
        public CloudUrlConfig urlConfig;

        @Override
        public String toString() {
            return "CloudConfig{" +
                    "tabConfig=" + tabConfig +
                    ", urlConfig=" + urlConfig +
                    '}';
        }
    }
}
