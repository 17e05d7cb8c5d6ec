// Stand-in for com.gnh.commonparams (common request parameters), which no registry serves.
package com.gnh.commonparams.params;

public interface DeviceParams {
    String getAppId();

    String getNetworkType();

    String getWifiSsid();

    String getWifiBssid();

    String getVersionName();

    String getChannel();

    String getDeviceId();

    String getOsVersion();

    String getDeviceModel();
}
