/*
 * A GridView measured against an AT_MOST height bound of Integer.MAX_VALUE >> 2, so it takes the
 * full height of all its rows and never scrolls itself, for example inside a ScrollView.
 */
package com.dl.app.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * AT_MOST lets the grid size itself to its content, up to the bound, instead of to the
     * parent's height.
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
