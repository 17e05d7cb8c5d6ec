// Stand-in for com.gnh.commonparams (common request parameters), which no registry serves: device values, "" when unknown.
package com.gnh.commonparams.model;

import com.gnh.commonparams.params.DeviceParams;

public class CommonInfo {
    private final DeviceParams p;

    public CommonInfo(DeviceParams params) {
        p = params;
    }

    private static String v(String s) {
        return s == null ? "" : s;
    }

    public String getAppId() {
        return p == null ? "" : v(p.getAppId());
    }

    public String getDeviceKey() {
        return p == null ? "" : v(p.getDeviceId());
    }

    public String getNetworkType() {
        return p == null ? "" : v(p.getNetworkType());
    }

    public String getVersion() {
        return p == null ? "" : v(p.getVersionName());
    }

    public String getChannel() {
        return p == null ? "" : v(p.getChannel());
    }

    public String getModel() {
        return p == null ? "" : v(p.getDeviceModel());
    }

    public String getSystemVersion() {
        return p == null ? "" : v(p.getOsVersion());
    }

    public String getSsid() {
        return p == null ? "" : v(p.getWifiSsid());
    }

    public String getBssid() {
        return p == null ? "" : v(p.getWifiBssid());
    }
}
