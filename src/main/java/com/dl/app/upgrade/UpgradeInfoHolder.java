package com.dl.app.upgrade;

import com.dl.app.cloudconfig.bean.UpdateInfo;

/**
 * Holds the UpdateInfo given to its constructor in a private field.
 */
public class UpgradeInfoHolder {

    private UpdateInfo upgradeInfo;

    public UpgradeInfoHolder(UpdateInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }
}
