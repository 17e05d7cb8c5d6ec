/*
 * Runs at start-up to hand the X5 stack a SessionHolder, through which it can ask for the current
 * user, location and device id.
 */
package com.dl.app.hybrid.register;

import com.dl.app.MainApp;
import com.dl.app.config.AppConfig;
import com.dl.app.config.LocationStore;
import com.dl.app.helper.DeviceInfo;
import com.dl.app.ui.user.UserManager;
import com.drarovan.X5Manager;
import com.drarovan.account.SessionHolder;

/**
 * Start-up step of the X5 stack. X5 (which loads and may download its core) starts only when it is
 * the configured web stack (X5HYBRID "0"); otherwise pages use the plain WebView.
 */
public class HybridSetup {

    public static void init() {
        if (!AppConfig.x5HybridEnabled) {
            return;
        }
        SessionHolder holder = new SessionHolder();
        // Each getter asks UserManager, LocationStore or DeviceInfo at the moment it is called, so
        // X5 sees a login, logout or new location made after init rather than values fixed here.
        holder.setUserInfo(new SessionHolder.UserInfo() {
            @Override
            public String getUserId() {
                return UserManager.getInstance().getUserId();
            }

            @Override
            public String getToken() {
                return UserManager.getInstance().getToken();
            }

            @Override
            public String getPhone() {
                return UserManager.getInstance().getPhone();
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
            public String getDeviceId() {
                // MainApp.appContext is passed because this callback has no Context of its own.
                // getDeviceId may create and store a random id on first use.
                return DeviceInfo.getDeviceId(MainApp.appContext);
            }
        });
        X5Manager.getInstance().init(MainApp.appContext, holder);
    }
}
