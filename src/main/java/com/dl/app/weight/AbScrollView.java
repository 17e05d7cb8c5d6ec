package com.dl.app.weight;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Moves the first child by a quarter of the finger movement at the top edge. On release the child
 * goes back to its resting place.
 */
public class AbScrollView extends MyScrollView {

    private float startY;//y方向的初始点

    private View childView;//子View

    private Rect originalRect = new Rect();//静止时的矩形

    public AbScrollView(Context context) {
        super(context);
    }

    public AbScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbScrollView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    protected void onFinishInflate() {//加载View
        super.onFinishInflate();
        // Only the first child is tracked. With no child, touches go straight to normal dispatch.
        if (getChildCount() > 0)
            childView = getChildAt(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (childView == null)
            return super.dispatchTouchEvent(ev);
        // The touch is seen here and then still goes to normal scroll handling.
        handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 捕获触摸，刷新位置
     *
     * @param ev 事件
     */
    public void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isPulled()) {
                    resetPosition();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float lastY = startY;
                float nowY = ev.getY();
                // Integer cast before dividing. Example: finger moves from 200 to 160, so deltaY =
                // 40/4 = 10. A 3 px move gives 0.
                int deltaY = (int) (lastY - nowY) / 4;
                startY = nowY;
                // Acts only while this view cannot scroll up and Y is falling. The child then
                // moves up by deltaY.
                if (!canScrollVertically(-1) && nowY - lastY < 0) {
                    // The first move that qualifies only records the resting rect. An empty rect
                    // means the child has not been pulled.
                    if (originalRect.isEmpty()) {
                        originalRect.set(childView.getLeft(), childView.getTop(),
                                childView.getRight(), childView.getBottom());
                        return;
                    }
                    int top = childView.getTop() - deltaY;
                    int bottom = childView.getBottom() - deltaY;
                    childView.layout(childView.getLeft(),
                            top, childView.getRight(), bottom);
                }
                break;
        }
    }

    /**
     * 重置childView的位置到原点
     */
    public void resetPosition() {
        // Reads the current top before the layout below moves the child back, so this order
        // matters. The deltas are relative to the resting place the child is laid out at.
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                childView.getTop() - originalRect.top, 0);
        animation.setDuration(200);
        childView.startAnimation(animation);
        childView.layout(originalRect.left, originalRect.top,
                originalRect.right, originalRect.bottom);
        // Clearing the rect marks the child as not pulled, so the next pull records a fresh rect.
        originalRect.setEmpty();
    }

    /**
     * 判断是否被拉动
     *
     * @return 如果被拉动，则为true
     */
    public boolean isPulled() {
        return !originalRect.isEmpty();
    }
}
