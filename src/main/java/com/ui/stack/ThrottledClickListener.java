package com.ui.stack;

import android.view.View;

import java.util.Calendar;

/**
 * 防重复点击基类，1 秒内重复点击会被忽略。
 * <p>
 * 用法：继承本类并重写 {@link #onThrottledClick(View)} 即可。
 *
 * <pre>
 *   button.setOnClickListener(new ThrottledClickListener() {
 *       @Override
 *       public void onThrottledClick(View v) {
 *           // 只有距离上次点击 > 1 秒时才会执行这里
 *       }
 *   });
 * </pre>
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    /** 上次点击的时间戳（毫秒） */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // This uses wall-clock time. The first click is always accepted because lastClickTime
        // starts at 0. A negative interval means the clock moved back; that click is accepted and
        // becomes the new baseline. For clicks at 0, 1000 and 1001 ms, the second is ignored and
        // the third accepted. Ignored clicks do not move the baseline.
        long now = Calendar.getInstance().getTimeInMillis();
        long interval = now - lastClickTime;
        if (interval < 0 || interval > 1000) {
            lastClickTime = now;
            onThrottledClick(v);
        }
    }

    /**
     * 实际的点击事件处理，只在通过防抖检测后调用
     */
    public abstract void onThrottledClick(View v);
}
