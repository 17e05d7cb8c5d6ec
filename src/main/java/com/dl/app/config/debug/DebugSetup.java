/*
 * Connects a debug manager to the app. URLs it submits are opened through WebRouter after the
 * activity stack above the main tab screen is cleared, and its activity create and destroy events
 * keep ActivityStack in step. An environment switch stores and applies status code 20 for test or
 * 10 for production, then restarts the process. setOfficialEnvironment forces production and its
 * base URL directly, without a restart.
 */
package com.dl.app.config.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dl.app.MainApp;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.server.ApiConfig;
import com.ui.stack.ActivityStack;
import com.ui.stack.ToastUtil;
import com.velmerex.debugegg.DebugListener;
import com.velmerex.debugegg.DebugManager;
import com.velmerex.debugegg.EnvironmentListener;
import com.fendarel.WebRouter;

public class DebugSetup {

    // 环境状态：10 正式环境，20 测试环境
    public static void setOfficialEnvironment() {
        SharedPrefs.getDefault().putInt("OfficialEnvironmentStatus", 10);
        ApiConfig.setEnvironment(10);
        ApiConfig.setBaseUrl(ApiConfig.productionHost);
    }

    public static void init(Context context) {
        DebugManager.getInstance().setContext(context);
        DebugManager.getInstance().setListener(new DebugListener() {
            @Override
            public void onUrlSubmit(String url) {
                // Activities above the main tab screen are finished first, so the routed page
                // opens on top of the main tab and not on whatever screen was showing.
                ActivityStack.getInstance().finishAbove("MainTabActivity");
                WebRouter.createWithUri(url).navigate();
            }

            @Override
            public void onActivityCreate(Activity activity) {
                ActivityStack.getInstance().push(activity);
            }

            @Override
            public void onActivityDestroy(Activity activity) {
                ActivityStack.getInstance().removeActivity(activity);
            }
        });
        DebugManager.getInstance().setEnvironmentListener(new EnvironmentListener() {
            @Override
            public void onEnvironmentChanged(boolean useTestEnv) {
                // The choice is written to preferences as well as applied to ApiConfig, because
                // restartApp ends the process soon afterwards; unlike setOfficialEnvironment, the
                // base URL is not changed here.
                SharedPrefs.getDefault().putInt("OfficialEnvironmentStatus", useTestEnv
                        ? 20 : 10);
                ApiConfig.setEnvironment(useTestEnv
                        ? 20 : 10);
                restartApp();
            }
        });
    }

    /**
     * Shows a toast, then after 1500 ms starts the package's launcher activity in a fresh task and
     * ends the process with System.exit(0); the delay leaves the toast time to appear.
     */
    public static void restartApp() {
        ToastUtil.showToast(MainApp.appContext, "即将重启");
        MainApp.instance.runDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = Intent.makeRestartActivityTask(
                        MainApp.appContext.getPackageManager().getLaunchIntentForPackage(MainApp.appContext.getPackageName()).getComponent());
                MainApp.appContext.startActivity(intent);
                System.exit(0);
            }
        }, 1500);
    }
}
