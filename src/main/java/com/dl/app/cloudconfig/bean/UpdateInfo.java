/*
 * Upgrade details from the remote config, stored as JSON by CloudConfigManager and handed to
 * subscribers inside a sticky UpgradeInfoHolder event.
 */
package com.dl.app.cloudconfig.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    public int versionCode;//版本ID
    public String versionName;//版本名
    /**
     * Held as a string rather than a boolean; nothing in this class interprets its values.
     */
    public String isUpgrade;//是否升级
    public String addressUrl;//下载地址
    public String upgradeContent;//升级内容
    public String forceUpgradeContent;//强制升级内容
    /**
     * Starts as false on new instances and is serialized with the other fields when
     * CloudConfigManager stores the object.
     */
    public boolean isShow = false;

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", isUpgrade=" + isUpgrade +
                ", addressUrl='" + addressUrl + '\'' +
                ", upgradeContent='" + upgradeContent + '\'' +
                ", forceUpgradeContent='" + forceUpgradeContent + '\'' +
                ", isShow=" + isShow +
                '}';
    }
}
