/*
 * A ScrollView that reports each scroll change to an optional listener as the current vertical
 * offset. It also stops the view from scrolling by itself when a child gains focus.
 */
package com.dl.app.weight;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    /**
     * Optional; while it is null, scroll changes produce no callback.
     */
    private OnScrollListener scrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 滚动的回调方法，当滚动的时候，通过 OnScrollListener 接口，
     * 暴露当前的 scrollY。
     *
     * @param l    滚动到左边的距离
     * @param t    滚动到顶部的距离
     * @param oldl 滚动前左边的距离
     * @param oldt 滚动前顶部的距离
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // getScrollY() equals t once super has run, so the listener gets the absolute offset
            // (0 at the top), not the change since the last call.
            scrollListener.onScrolled(getScrollY());
        }
    }

    /**
     * 越界滚动时调用，仅交给父类处理
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    // 返回 0，子 View 获得焦点时不自动滚动
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * onScrolled receives the absolute vertical scroll offset in pixels, whatever its parameter
     * name suggests.
     */
    public interface OnScrollListener {
        void onScrolled(int dY);
    }
}
