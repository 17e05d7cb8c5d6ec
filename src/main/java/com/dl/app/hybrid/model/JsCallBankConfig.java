/*
 * Payload the web activity sends to the page for native events such as LeftLabel, RightLabel and
 * WebAppear, serialized with Gson and handed to JsInvoker. Callers set type, platform and info,
 * while JsWebInfo fills its user and location fields itself when it is constructed.
 */
package com.dl.app.hybrid.model;

import com.dl.app.config.LocationStore;
import com.dl.app.helper.DeviceInfo;
import com.dl.app.ui.user.UserManager;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class JsCallBankConfig implements Serializable {

    public String type;
    public String platform;
    public JsWebInfo info;

    @Override
    public String toString() {
        return "JsCallBankConfig{" +
                "type='" + type + '\'' +
                ", platform='" + platform + '\'' +
                ", info=" + info +
                '}';
    }


    public static class JsWebInfo implements Serializable {
        public String mark;
        /**
         * sendWebEvent sets only mark and code, leaving content and message unset.
         */
        public JsonObject content;
        public int code;
        public String message;
        /**
         * These initializers run for every new JsWebInfo, so each instance holds the user id,
         * token, phone, coordinates, region, GPS state and phone-permission flag as they were at
         * construction; a kept instance does not update.
         */
        public String userId = UserManager.getInstance().getUserId();
        public String token = UserManager.getInstance().getToken();
        public String mobile = UserManager.getInstance().getPhone();
        public String lng = LocationStore.getInstance().getLng();
        public String lat = LocationStore.getInstance().getLat();
        public String province = LocationStore.getInstance().getProvince();
        public String city = LocationStore.getInstance().getCity();
        public String area = LocationStore.getInstance().getArea();
        public boolean isGPS = DeviceInfo.isLocationEnabled();
        public boolean isPhone = DeviceInfo.hasPhoneStatePermission();

        @Override
        public String toString() {
            return "JsWebInfo{" +
                    "mark='" + mark + '\'' +
                    ", content=" + content +
                    ", code=" + code +
                    ", message='" + message + '\'' +
                    ", userId='" + userId + '\'' +
                    ", token='" + token + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", lng='" + lng + '\'' +
                    ", lat='" + lat + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", area='" + area + '\'' +
                    ", isGPS=" + isGPS +
                    ", isPhone=" + isPhone +
                    '}';
        }
    }
}
