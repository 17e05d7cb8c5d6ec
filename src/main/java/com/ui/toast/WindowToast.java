/*
 * Shows a toast by adding its view to the WindowManager directly instead of through the platform
 * toast. Toasts wait in one static queue and run one at a time. show enqueues and starts a cycle
 * if none runs. processQueue shows the head, then after its duration hides and polls it and runs
 * again for the next; an empty queue ends the cycle. pendingCount is 1 while a cycle runs and 0
 * otherwise, and show starts a cycle only when it reads 0.
 */
package com.ui.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

public class WindowToast implements ToastApi {
    /**
     * Built without a looper argument, so it uses the looper of the thread that loads the class,
     * and every show, hide and queue step runs there.
     */
    private static Handler handler = new Handler();

    private static BlockingQueue<WindowToast> queue;

    private static AtomicInteger pendingCount;

    static {
        queue = new LinkedBlockingDeque<>();
        pendingCount = new AtomicInteger(0);
    }

    private static final Runnable showNextRunnable = new Runnable() {
        @Override
        public void run() {
            processQueue();
        }
    };

    private Context context;
    private View nextView;
    private View currentView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private long duration;

    @SuppressWarnings("ConstantConditions")
    public static WindowToast makeText(Context context, CharSequence text, int duration) {
        WindowToast result = new WindowToast(context);
        Toast toast = Toast.makeText(context, text, duration);
        result.setView(toast.getView());
        result.setText(text);
        result.setDuration(duration);

        int bottomMargin = dpToPx(context, 48);
        result.setGravity(Gravity.BOTTOM, 0, bottomMargin);
        return result;
    }

    private static int dpToPx(Context context, int dp) {
        if (context == null) return 0;

        // Scales by screen density, e.g. 48 dp at density 2.0 gives 96 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 仅通过 WindowManager 实现 Toast 功能
     */
    public WindowToast(Context context) {
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        createLayoutParams();
    }

    /**
     * Wrap-sized, translucent and using the platform toast animation; not focusable and not
     * touchable, so input goes to the windows below, and the window type is picked by API level.
     */
    private void createLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 24) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.setTitle("Toast");
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.CENTER;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setGravity(int gravity, int xOffset, int yOffset) {
        // Turns relative gravity such as START into LEFT or RIGHT by the view's layout direction;
        // fill gravities also get weight 1 to stretch along that axis.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            gravity = Gravity.getAbsoluteGravity(gravity,
                    nextView.getContext().getResources().getConfiguration().getLayoutDirection());
        }

        layoutParams.gravity = gravity;
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            layoutParams.horizontalWeight = 1.0f;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            layoutParams.verticalWeight = 1.0f;
        }

        layoutParams.y = yOffset;
        layoutParams.x = xOffset;
    }

    /**
     * Maps the platform length constants to milliseconds, 0 (LENGTH_SHORT) to 2000 and 1
     * (LENGTH_LONG) to 3500; any other value is used as milliseconds as given.
     */
    public void setDuration(long duration) {
        if (duration < 0) {
            this.duration = 0;
        }

        if (duration == 0) {
            this.duration = 2000L;
        } else if (duration == 1) {
            this.duration = 3500L;
        } else {
            this.duration = duration;
        }
    }

    @Override
    public void setView(View view) {
        nextView = view;
    }

    @Override
    public void setText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (nextView != null) {
            // Only a view holding a TextView with id android.R.id.message, as the borrowed
            // platform view does, gets the text.
            TextView tv = (TextView) nextView.findViewById(android.R.id.message);
            if (tv != null) {
                tv.setText(text);
            }
        }
    }

    @Override
    public void show() {
        // A toast already in the queue, waiting or showing, is not added twice.
        if (!queue.contains(this)) {
            queue.offer(this);
        }

        if (pendingCount.get() == 0) {
            pendingCount.incrementAndGet();
            handler.post(showNextRunnable);
        }
    }

    private static void processQueue() {
        // Peeks instead of polling, so the head stays queued while shown and handleHide removes
        // it.
        WindowToast cur = queue.peek();
        if (cur == null) {
            pendingCount.decrementAndGet();
        } else {
            handler.post(cur.showRunnable);
            // Hide and the next processQueue get the same delay and are posted in this order, so
            // hide runs first and the next peek sees the following toast.
            handler.postDelayed(cur.hideRunnable, cur.duration);
            handler.postDelayed(showNextRunnable, cur.duration);
        }
    }

    private void handleShow() {
        currentView = nextView;
        if (currentView != null) {
            // A view still attached is removed first, because addView fails for a view that
            // already has a parent; a failing add is ignored.
            if (currentView.getParent() != null) {
                windowManager.removeView(currentView);
            }
            try {
                windowManager.addView(currentView, layoutParams);
            } catch (Exception e) {
            }
        }
    }

    private void handleHide() {
        if (currentView != null) {
            // Polling the queue moves it forward, also past a toast whose view could not be added.
            if (currentView.getParent() != null) {
                windowManager.removeView(currentView);
            }
            queue.poll();
            currentView = null;
        }
    }

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            handleShow();
        }
    };


    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            handleHide();
        }
    };
}
