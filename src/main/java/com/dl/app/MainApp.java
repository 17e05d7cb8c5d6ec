/*
 * Application entry point that sets up the app's SDKs in a fixed order at startup.
 * attachBaseContext stores the instance and installs MultiDex before onCreate. onCreate then
 * stores the application context in a static field, which notification-channel creation and
 * liveness setup read later, so that assignment must stay first. Adjust is configured and its
 * resume/pause hooks registered, followed by logging, analytics, networking, the core and hybrid
 * modules, Umeng and liveness detection, and BootSetup.start runs last. The UI configuration is
 * reapplied whenever the device configuration changes.
 */
package com.dl.app;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.analytics.core.AnalyticsConfig;
import com.analytics.core.AnalyticsManager;
import com.analytics.core.event.Event;
import com.analytics.core.event.EventListener;
import com.dl.app.analytics.EventDispatcher;
import com.dl.app.analytics.handler.AnalyticsHandler;
import com.dl.app.server.ApiConfig;
import com.dl.app.core.AppSettings;
import com.dl.app.core.boot.BootSetup;
import com.dl.app.util.AppInfo;
import com.dl.app.helper.ChannelUtils;
import com.dl.app.util.HeaderUtils;
import com.network.NetworkManager;
import com.network.callback.NetworkEvent;
import com.network.callback.NetworkListener;
import com.network.config.HeaderProvider;
import com.network.config.NetworkConfig;
import com.ui.context.AppContext;
import com.ui.config.UiConfig;
import com.umeng.commonsdk.UMConfigure;
import com.utils.external.LogConfig;

import java.util.Map;

public class MainApp extends Application {
    public boolean isUpgrading = false;
    public static MainApp instance;
    public static Context appContext;
    /**
     * Bound to the main looper, so runnables posted through runDelayed run on the UI thread no
     * matter which thread calls it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * delayMs is in milliseconds. The runnable is queued rather than run, and nothing here keeps a
     * way to cancel it.
     */
    public void runDelayed(Runnable runnable, int delayMs) {
        mainHandler.postDelayed(runnable, delayMs);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here rather than in onCreate because initAdjust passes instance to AdjustConfig.
        // MultiDex is installed before any class from a secondary dex gets loaded.
        instance = this;
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Assigned before anything else because createNotificationChannels and initLiveness read
        // this static field rather than using this.
        appContext = getApplicationContext();
        super.onCreate();
        applyUiConfig();
        initAdjust();
        AppContext.init(appContext);
        // Registered after initAdjust, so Adjust.onResume and onPause are forwarded only once the
        // SDK has its config.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        createNotificationChannels();
        initLogger();
        BootSetup.init();
        initAnalytics();
        initNetwork();
        com.dl.app.core.CoreSetup.init();
        com.dl.app.hybrid.register.HybridSetup.init();
        com.dl.app.hybridself.setup.HybridSelfSetup.init();
        initUmeng();
        initLiveness();
        // Runs after every init call above, so the work it starts can rely on all of them being
        // set up.
        BootSetup.start(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyUiConfig();
    }

    private void applyUiConfig() {
        // Called at startup and again on every configuration change, so the shared settings are
        // reapplied to the new configuration.
        UiConfig.apply(this, AppSettings.uiConfig);
    }

    private void initLogger() {
        LogConfig.getInstance()
                .setTag("dlLog")
                .setEnabled(true)
                .setConsoleEnabled(true)
                .setFileEnabled(false)
                .setBorderEnabled(true)
                .setHeadEnabled(true)
                .setLevel(1);
    }

    private void initAnalytics() {
        AnalyticsManager.getInstance().init(this);
        // Every analytics event is handed on to EventDispatcher.dispatch.
        AnalyticsManager.getInstance().setEventListener(new EventListener() {
            @Override
            public void onEvent(Event event) {
                EventDispatcher.dispatch(event);
            }
        });
        AnalyticsConfig.setHandler(new AnalyticsHandler());
    }

    private void initNetwork() {
        NetworkConfig config = new NetworkConfig();
        config.setBaseUrl(ApiConfig.baseUrl);
        config.setDebug(false);
        config.setNetworkListener(new NetworkListener() {
            @Override
            public void onEvent(NetworkEvent event) {
            }
        });
        // Headers are not fixed at init. The provider defers to HeaderUtils.getHeaders each time
        // it is asked.
        config.setHeaderProvider(new HeaderProvider() {
            @Override
            public Map<String, String> getHeaders() {
                return HeaderUtils.getHeaders();
            }
        });
        config.setRequestHandler(new com.dl.app.api.handler.RequestHandler());
        config.setResponseHandler(new com.dl.app.api.handler.ResponseHandler());
        NetworkManager.getInstance().init(this, config);
    }

    private void initUmeng() {
        // The app key comes from the manifest meta-data entry UMENG_APPKEY, and the channel comes
        // from ChannelUtils.
        UMConfigure.init(this, AppInfo.getMetaData(this, "UMENG_APPKEY"),
                ChannelUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    private void initLiveness() {
        ai.advance.liveness.lib.GuardianLivenessDetectionSDK.init(this,
                appContext.getString(R.string.LivenessAccessKey),
                appContext.getString(R.string.livenessSecretKey),
                ai.advance.liveness.lib.Market.Indonesia);
    }

    private static void createNotificationChannels() {
        try {
            // Notification channels exist only from API 26, so on older devices this does nothing.
            // Any exception is printed rather than allowed to stop startup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);
                if (manager != null) {
                    String appName = appContext.getString(R.string.app_name);
                    String channel = appContext.getString(R.string.APP_CHANNEL_NAME);
                    // Ids are derived from the channel resource: a value of x gives group
                    // xMyGroupId and channel xMyChannelId. Changing that resource therefore
                    // creates a new channel instead of renaming the old one.
                    String group = channel + "MyGroupId";
                    String channelId = channel + "MyChannelId";
                    manager.createNotificationChannelGroup(new NotificationChannelGroup(group, appName + "通知组"));
                    NotificationChannel channelObj = new NotificationChannel(channelId, appName + "通知", NotificationManager.IMPORTANCE_HIGH);
                    channelObj.setGroup(group);
                    channelObj.enableLights(true);
                    channelObj.enableVibration(true);
                    manager.createNotificationChannel(channelObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAdjust() {
        AdjustConfig config = new AdjustConfig(instance, readAdjustToken(), getAdjustEnvironment());
        Adjust.onCreate(config);
    }

    private String readAdjustToken() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // If the manifest has no meta-data bundle, the resulting NullPointerException falls
            // through to the fallback below. A bundle that lacks ADJUST_TOKEN returns null
            // instead.
            return info.metaData.getString("ADJUST_TOKEN");
        } catch (Exception e) {
            e.printStackTrace();
            return "adjust_token";
        }
    }

    private String getAdjustEnvironment() {
        return AdjustConfig.ENVIRONMENT_PRODUCTION;
    }

    /**
     * Forwards only resume and pause to Adjust so it can track sessions. The other lifecycle
     * events are ignored.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }
}
