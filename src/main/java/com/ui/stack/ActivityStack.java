/*
 * Keeps a static Stack of Activity references that callers fill with push and trim with
 * removeActivity or finishActivity; nothing here watches lifecycles. The last element is the top,
 * which AppContext and PermissionRequester read through getTopActivity. Lookups and finishAbove
 * walk from top to bottom and match on a substring of the simple class name.
 */
package com.ui.stack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.utils.external.LogUtils;

import java.util.Stack;

/**
 * Activity 栈管理，使用 Stack 维护当前 APP 的所有 Activity 引用。
 * <p>
 * 提供 Activity 查找、批量关闭、重启 APP 等功能。
 */
public class ActivityStack {
    /**
     * 当前已激活的Activity管理
     */
    private static Stack<Activity> activities = new Stack<>();

    private static ActivityStack instance;

    /**
     * 单例模式，应用里只保留一个实例
     */
    private ActivityStack() {
    }

    /** 获取单例实例 */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /** 获取 Activity 栈 */
    public Stack<Activity> getActivities() {
        // Returns the live stack, so changes made through it affect every caller.
        return activities;
    }

    /** Activity 入栈 */
    public void push(Activity activity) {
        // Adds to the top. The same Activity can be pushed more than once.
        activities.add(activity);
    }

    /** 移除指定 Activity */
    public void removeActivity(Activity activity) {
        if (activities != null)
            activities.remove(activity);
    }

    /** 获取栈顶（最上层）Activity */
    public Activity getTopActivity() {
        // Returns null when the stack is empty.
        if (activities != null && activities.size() > 0) {
            return activities.lastElement();
        }
        return null;
    }

    /** 根据类名简单名称判断栈中是否存在某 Activity */
    public boolean hasActivity(String activityName) {
        for (int k = activities.size(); k > 0; k--) {
            // This is a substring match: "Main" matches MainActivity and also
            // MainSettingsActivity.
            if (activities.get(k - 1).getClass().getSimpleName().contains(activityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭指定 Activity 之上的所有 Activity（不关闭该 Activity 本身）。
     * 从栈顶向下遍历，逐个 Activity 对比类名，遇到匹配的就停止。
     *
     * @param className 参照 Activity 的类名简单名称（如 MainActivity）
     */
    public void finishAbove(String className) {
        // Example: with the stack [Main, Detail, Pay], finishAbove("Main") finishes Pay, then
        // Detail, and stops at Main. Each finish removes the current top, so index k-2 stays
        // valid. With no match, the whole stack is finished.
        for (int k = getActivities().size(); k > 0; k--) {
            if (getActivities().get(k - 1).getClass().getSimpleName().contains(className)) {
                break;
            }
            finishActivity(getActivities().get(k - 1));
        }
    }

    /**
     * 关闭指定 Activity，同时从栈中移除
     * @param activity 要关闭的 Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /** 关闭栈中所有 Activity */
    public void finishAll() {
        // Finishes from bottom to top, then clears the stack in one step.
        int length = activities.size();
        for (int i = 0; i < length; i++) {
            if (activities.get(i) != null) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    /**
     * 重启应用（关闭所有 Activity 并发送重启广播）
     */
    public void restartApp(Context context) {
        try {
            // The stack is emptied before the broadcast is sent. Any failure is logged and not
            // rethrown.
            finishAll();
            Intent intent = new Intent();
            intent.setAction("cn.jpush.android.intent.RESTART");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }
}
