/*
 * Sets up the hybrid web layer. It builds a UserHolder whose provider reads user id, token, user
 * agent, location, phone and device id from app stores, passes it with the application context to
 * WebViewConfig, and then registers the bridge handlers.
 */
package com.dl.app.hybridself.init;

import com.base.webview.WebViewConfig;
import com.base.webview.user.UserHolder;
import com.base.webview.user.UserInfoProvider;
import com.dl.app.MainApp;
import com.dl.app.config.LocationStore;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.helper.DeviceInfo;
import com.dl.app.ui.user.UserManager;

public class HybridWebInit {

    public static void registerBridge() {

        UserHolder userHolder = new UserHolder();
        // Each getter queries its store on every call instead of keeping a copy, so a later login
        // or location update is seen without registering again.
        userHolder.setUserInfo(new UserInfoProvider() {
            @Override
            public String getUserId() {
                return UserManager.getInstance().getUserId();
            }

            @Override
            public String getToken() {
                return UserManager.getInstance().getToken();
            }

            @Override
            public String getUserAgent() {
                // The same preference key that HybridWebFragment reads for the web view's user
                // agent.
                return SharedPrefs.getDefault().getString("user_agent");
            }

            @Override
            public String getLng() {
                return LocationStore.getInstance().getLng();
            }

            @Override
            public String getLat() {
                return LocationStore.getInstance().getLat();
            }

            @Override
            public String getPhone() {
                return UserManager.getInstance().getPhone();
            }

            @Override
            public String getDeviceId() {
                return DeviceInfo.getDeviceId(MainApp.appContext);
            }
        });
        WebViewConfig.getInstance().init(MainApp.appContext, userHolder);
        HybridHandlerRegistry.registerHandlers();
    }

}
