package com.ui.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.ui.stack.ActivityStack;

/**
 * AppContext 全局上下文，用于获取 Application 和当前 Activity。
 * <p>
 * 通过 registerActivityLifecycleCallbacks 监听所有 Activity 的生命周期，
 * 在 onCreated/onResumed 时更新当前 Activity，并在 onResumed/onPaused 时通知 Adjust SDK。
 */
public class AppContext {

    /** Application 实例，全局唯一 */
    private static Application application;

    /** 当前栈顶 Activity（即前台显示的 Activity），可能为 null */
    private static Activity currentActivity;

    /** Activity 生命周期监听器，用于追踪当前 Activity 和触发 Adjust 事件 */
    private static ActivityLifecycleListener lifecycleListener = new ActivityLifecycleListener();

    /**
     * 初始化 AppContext。
     * <p>
     * 如果传入的 context 是 Activity，记录为当前 Activity；
     * 同时提取 Application 并注册生命周期监听。
     */
    public static void init(Context context) {
        // Only an Activity context is recorded as current; an Application or Service context
        // leaves currentActivity unchanged.
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        // Precondition: the application context must be an Application instance, otherwise this
        // cast throws ClassCastException.
        register((Application) context.getApplicationContext());
    }

    /**
     * 注册 Activity 生命周期监听。
     * <p>
     * 只注册一次，防止重复注册。
     */
    public static void register(Application application) {
        // Only the first Application is stored and registered; later calls are ignored, so the
        // listener is never registered twice.
        if (AppContext.application == null) {
            AppContext.application = application;
            AppContext.application.registerActivityLifecycleCallbacks(lifecycleListener);
        }
    }

    /** The Application given to init or register; null before either runs. */
    public static Application getApplication() {
        return application;
    }

    /**
     * 获取当前前台 Activity。
     * <p>
     * 优先返回生命周期监听保存的 currentActivity；
     * 如果为 null（可能是 Activity 未启动或已销毁），从 ActivityStack 栈顶获取。
     */
    public static Activity getCurrentActivity() {
        // The listener's reference wins; the ActivityStack top is used only when it is null, for
        // example after the tracked Activity was destroyed.
        if (currentActivity != null)
            return currentActivity;
        return ActivityStack.getInstance().getTopActivity();
    }

    /**
     * Activity 生命周期监听器
     */
    private static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        /**
         * Activity 创建时记录为当前 Activity
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        /**
         * Activity 恢复时更新当前 Activity，并触发 Adjust onResume。
         */
        @Override
        public void onActivityResumed(Activity activity) {
            // Every resume is reported to Adjust and paired with the onPause call below, so each
            // foreground Activity produces one resume/pause pair.
            Adjust.onResume();
            currentActivity = activity;
        }

        /**
         * Activity 暂停时触发 Adjust onPause
         */
        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        /**
         * Activity 销毁时如果销毁的是当前 Activity，置空引用
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only when the destroyed Activity is the tracked one; destroying a background
            // Activity keeps the foreground reference.
            if (activity == currentActivity)
                currentActivity = null;
        }
    }
}
