/*
 * Horizontal row of page dots for the guide pages. setPageCount inflates one indicator image per
 * page and selects position 0. setIndicatorSelection first resets every dot to the plain drawable,
 * then gives the selected dot its own drawable from a fixed four-entry table. Positions beyond the
 * table reuse its last entry.
 */
package com.dl.app.ui.splash.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dl.app.MainApp;
import com.dl.app.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorLayout extends LinearLayout {
    private Context context;
    private List<IndicatorHolder> items;
    private LayoutInflater inflater;
    private LayoutParams layoutParams;
    private int count;
    /**
     * Refreshed from items.size() on every selection, so both helpers see the current dot count.
     */
    private int currentCount;


    /**
     * Filled in initView with four drawables, one per selectable position.
     */
    private int[] drawables = null;

    public PageIndicatorLayout(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public PageIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public PageIndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(MainApp.appContext, R.color.transparent));

        items = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        drawables = new int[]{R.drawable.wellcome_down_one, R.drawable.wellcome_down_two, R.drawable.wellcome_down_three, R.drawable.wellcome_down_four};
        // Always 4, the size of the drawable table.
        count = drawables.length;

    }

    /**
     * Removes the old dots before adding new ones. A pageCount of 0 leaves no dots, and the
     * selection of 0 then returns early.
     */
    public void setPageCount(int pageCount) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            IndicatorHolder itemHolder = createItemView();
            // Each dot is tagged with its position; this class does not read the tag back.
            itemHolder.itemView.setTag(i);
            addView(itemHolder.itemView, layoutParams);
            items.add(itemHolder);
        }

        setIndicatorSelection(0);
    }

    public void setIndicatorSelection(int position) {
        // The size must be updated before resetImages and setSelectedImage, which both loop or
        // bound-check against it.
        this.currentCount = items.size();
        resetImages();
        setSelectedImage(position);
    }

    private void setSelectedImage(int index) {
        if (items == null || currentCount <= 0) {
            return;
        }
        // An out-of-range index leaves every dot plain; for example, index 3 with three dots
        // highlights nothing.
        if (index >= currentCount) {
            return;
        }

        // 设置导航背景
        if (count > index) {
            items.get(index).indicatorImage.setImageResource(drawables[index]);
        } else {
            items.get(index).indicatorImage.setImageResource(drawables[count - 1]);
        }
    }

    private void resetImages() {
        if (items == null || currentCount <= 0) {
            return;
        }
        for (int i = 0; i < currentCount; i++) {
            // Every dot gets the unselected drawable, so no earlier highlight remains.
            items.get(i).indicatorImage.setImageResource(R.drawable.wellcome_down);
        }
    }

    private IndicatorHolder createItemView() {
        IndicatorHolder itemHolder = new IndicatorHolder();
        itemHolder.itemView = inflater.inflate(R.layout.guidance_indicator_item_view, null);
        itemHolder.indicatorImage = (ImageView) itemHolder.itemView.findViewById(R.id.pageindicator_img);

        return itemHolder;
    }


    private class IndicatorHolder {
        public View itemView;
        public ImageView indicatorImage;
    }
}
