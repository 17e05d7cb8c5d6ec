/*
 * Lets the first child be dragged past either end of the scroll range with resistance, then
 * springs it back on release. On down it records the child's bounds. On move, when the view cannot
 * scroll further in the drag direction, it shifts the child by a scaled part of the finger
 * movement. On up or cancel it sets a decelerating animation and lays the child back at the
 * recorded bounds, and every event still goes on to normal scrolling.
 */
package com.dl.app.weight;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class DampScrollView extends MyScrollView {

    private float offsetY;//当前的Y方向位移
    private View child;//子View

    private int lastY = 0;//上次的Y坐标
    private int downY = 0;//按下的Y坐标
    private int currentY = 0;//当前的Y坐标
    private int deltaY = 0;//当前Y坐标与上次的差值

    private Rect originalRect = new Rect();//原始矩形

    public DampScrollView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public DampScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            child = getChildAt(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (child == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) ev.getY();
                downY = lastY;
                // The bounds are recorded fresh on each down, so offsetY, reset next, always
                // counts from the child's resting place.
                originalRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                offsetY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = (int) ev.getY();
                deltaY = currentY - lastY;
                lastY = currentY;
                // A drag counts as a pull-down only at the top and as a pull-up only at the
                // bottom, judged against the down position rather than the last move.
                if ((!canScrollVertically(-1)) && currentY - downY > 0 //下拉
                        || (!canScrollVertically(1)) && currentY - downY < 0) { //上拉
                    float distance = currentY - downY;
                    if (distance<0) distance = -1*distance;//获取相对手指的移动量
                    float viewHeight = this.getHeight();//获取控件的高度
                    float rate ;
                    // Rate falls from 1 at zero distance to 0 once the drag reaches the view
                    // height; for example, height 1000 and distance 250 give 0.75. A zero height
                    // falls back to 0.5.
                    if (viewHeight!=0) {
                        if (distance > viewHeight) {
                            rate = 0;
                        }else {
                            rate = (viewHeight - distance) / viewHeight;
                        }
                    }else {
                        rate = 0.5f;
                    }
                    if (currentY - downY < 0)//上拉
                        rate = 1 - rate;
                    rate = 0.25f * rate;//减小滚动量
                    // Continuing the example, 0.25 * 0.75 + 0.25 = 0.4375, so a 20 px move shifts
                    // the child by 8.75 px.
                    offsetY += deltaY * (float) (rate + 0.25);//系数为0.25到0.5
                    child.layout(originalRect.left, (int) (originalRect.top + offsetY),
                            originalRect.right, (int) (originalRect.bottom + offsetY));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!originalRect.isEmpty()) {
                    restorePosition();
                    child.layout(originalRect.left, originalRect.top,
                            originalRect.right, originalRect.bottom);
                }
                downY = 0;
                currentY = 0;
                originalRect.setEmpty();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 手指松开后，恢复位置
     */
    private void restorePosition() {
        // The deltas are relative to the resting place the child is laid out at after this.
        TranslateAnimation animation = new TranslateAnimation(0, 0, child.getTop() - originalRect.top, 0);
        animation.setDuration(600);
        animation.setFillAfter(true);
        animation.setInterpolator(new DampInterpolator());
        child.setAnimation(animation);
    }

    /**
     * 拉伸的插值器
     */
    public class DampInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {
            // This is an ease-out curve that starts fast and finishes slowly; at input 0.5 it
            // returns 1 - 0.0625 = 0.9375.
            return 1.0f - (float) Math.pow(1.0f - input, 4);
        }
    }
}
