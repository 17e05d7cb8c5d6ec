package com.ui.stack;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * 防重复提交守卫。
 * 相同标识码在 1 秒内重复出现时被拦截。
 * 内部使用 Handler 延迟 1 秒清除上次标识码，实现自动恢复。
 *
 * 使用方式：在操作执行前调用 isDuplicate(requestCode)，
 * 如果返回 true 则直接 return 不执行。
 */
@SuppressLint("HandlerLeak")
public class ThrottleGuard {
    /** 上次请求的标识码 */
    private static int lastCode = -1;

    /** 延迟 1 秒清除 lastCode 的 Handler */
    private static Handler resetHandler = new Handler() {
        // The Handler binds to the Looper of the thread that first loads this class.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10001) {
                lastCode = -1;
            }
        }
    };

    /**
     * 检查请求是否重复发送。
     * @param event 请求标识码
     * @return true 表示 1 秒内有相同请求，应拦截
     */
    public static boolean isDuplicate(int event) {
        // Only the immediately previous code is compared, so the sequence A, B, A within one
        // second is never blocked. Because lastCode starts at -1, isDuplicate(-1) returns true
        // even when nothing has been recorded.
        if (lastCode == event) {
            return true;
        }
        lastCode = event;
        // Each accepted call replaces any pending reset, so a newer code is kept a full second.
        resetHandler.removeMessages(10001);
        resetHandler.sendEmptyMessageDelayed(10001, 1000);
        return false;
    }
}
