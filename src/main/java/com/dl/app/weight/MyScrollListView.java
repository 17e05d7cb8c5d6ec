/*
 * A ListView measured against an AT_MOST height bound of Integer.MAX_VALUE >> 2, so it takes the
 * height of all its items and never scrolls itself, for example when nested inside a ScrollView.
 */
package com.dl.app.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyScrollListView extends ListView {

    public MyScrollListView(Context context) {
        super(context);
    }

    public MyScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With AT_MOST, ListView adds up its children's heights up to the bound rather than filling
     * the height the parent offers.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        /**
         * 设置不滚动
         * Integer.MAX_VALUE >> 2 , 右移是为了不溢出
         */
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
