// Stand-in for com.gnh.commonparams (common request parameters), which no registry serves: device values, "" when unknown.
package com.gnh.commonparams.model;

import com.gnh.commonparams.params.DeviceParams;

public class CommonInfo {
    private final DeviceParams params;

    public CommonInfo(DeviceParams params) {
        this.params = params;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public String getAppId() {
        return params == null ? "" : orEmpty(params.getAppId());
    }

    public String getDeviceKey() {
        return params == null ? "" : orEmpty(params.getDeviceId());
    }

    public String getNetworkType() {
        return params == null ? "" : orEmpty(params.getNetworkType());
    }

    public String getVersion() {
        return params == null ? "" : orEmpty(params.getVersionName());
    }

    public String getChannel() {
        return params == null ? "" : orEmpty(params.getChannel());
    }

    public String getModel() {
        return params == null ? "" : orEmpty(params.getDeviceModel());
    }

    public String getSystemVersion() {
        return params == null ? "" : orEmpty(params.getOsVersion());
    }

    public String getSsid() {
        return params == null ? "" : orEmpty(params.getWifiSsid());
    }

    public String getBssid() {
        return params == null ? "" : orEmpty(params.getWifiBssid());
    }
}
