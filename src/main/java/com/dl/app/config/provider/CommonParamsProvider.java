/*
 * Supplies CommonParams with device, location and user values through anonymous implementations of
 * its three parameter interfaces. No getter caches anything: each one reads its source on every
 * call, so values follow the current preferences, network and login state rather than a snapshot
 * taken when AppSetup registered the provider. Device values come from AppConfig and DeviceInfo,
 * location from the strings in LocationStore, and user id and token from UserManager.
 */
package com.dl.app.config.provider;

import android.text.TextUtils;

import com.dl.app.MainApp;
import com.dl.app.config.AppConfig;
import com.dl.app.config.LocationStore;
import com.dl.app.helper.DeviceInfo;
import com.dl.app.ui.user.UserManager;
import com.gnh.commonparams.ParamsProvider;
import com.gnh.commonparams.params.DeviceParams;
import com.gnh.commonparams.params.LocationParams;
import com.gnh.commonparams.params.UserParams;
import com.utils.common.NetworkUtils;

public class CommonParamsProvider implements ParamsProvider {

    @Override
    public DeviceParams getDeviceParams() {
        return new DeviceParams() {

            @Override
            public String getAppId() {
                return AppConfig.channelAppId;
            }

            @Override
            public String getNetworkType() {
                // The network type is a code: "2" while Wi-Fi is connected, "1" in every other
                // case, including no connection at all.
                return NetworkUtils.isWifiConnected(MainApp.appContext) ? "2" : "1";
            }

            @Override
            public String getWifiSsid() {
                return DeviceInfo.getWifiSsid(MainApp.appContext);
            }

            @Override
            public String getWifiBssid() {
                return DeviceInfo.getWifiBssid(MainApp.appContext);
            }

            /**
             * 版本名称
             */
            @Override
            public String getVersionName() {
                return DeviceInfo.getAppVersionName();
            }

            /**
             * 渠道号
             */
            @Override
            public String getChannel() {
                return DeviceInfo.getAppChannel();
            }

            /**
             * 设备唯一标识符
             */
            @Override
            public String getDeviceId() {
                return DeviceInfo.getDeviceId(MainApp.appContext);
            }

            /**
             * 手机系统版本
             */
            @Override
            public String getOsVersion() {
                return DeviceInfo.getOsVersion();
            }

            /**
             * 手机型号
             */
            @Override
            public String getDeviceModel() {
                return DeviceInfo.getDeviceModel();
            }
        };
    }

    @Override
    public LocationParams getLocationParams() {
        return new LocationParams() {

            @Override
            public double getLongitude() {
                // A stored "121.47" returns 121.47; a null or empty value, or text that does not
                // parse such as "abc", returns 0 after any stack trace is printed, so callers
                // can't tell an unknown position from longitude 0.
                String lng = LocationStore.getInstance().getLng();
                if (!TextUtils.isEmpty(lng)) {
                    try {
                        return Double.parseDouble(lng);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return 0;
            }

            @Override
            public double getLatitude() {
                // Same rules as the longitude: "31.23" gives 31.23, and missing or unparseable
                // text gives 0.
                String lat = LocationStore.getInstance().getLat();
                if (!TextUtils.isEmpty(lat)) {
                    try {
                        return Double.parseDouble(lat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return 0;
            }

            @Override
            public String getProvince() {
                // Province and city pass through exactly as stored, with no parsing or default
                // value; the stored area is not exposed here.
                return LocationStore.getInstance().getProvince();
            }

            @Override
            public String getCity() {
                return LocationStore.getInstance().getCity();
            }
        };
    }

    @Override
    public UserParams getUserParams() {
        return new UserParams() {

            @Override
            public String getUserId() {
                // Read from UserManager on every request, so the id and token reflect login or
                // logout immediately.
                return UserManager.getInstance().getUserId();
            }

            @Override
            public String getToken() {
                return UserManager.getInstance().getToken();
            }
        };
    }
}
