/*
 * Full-screen guide pager whose pages are built from an array of image ids. setViewList inflates
 * one page per id, tags each page view with its holder, and hands the list to the inner adapter.
 * On each page selection the page-change listener sets that page's image and shows the login
 * layout only on the last page, then forwards the position to the optional OnGuidanceListener.
 * Clicks on the login layout also reach that listener. setViewList must run before any page is
 * selected, because selection reads imageIds and the page tags.
 */
package com.dl.app.ui.splash.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dl.app.R;
import com.ui.stack.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

public class GuidanceViewPager extends ViewPager {

    private Context context;
    private List<View> views;
    private LayoutInflater inflater;
    private GuidancePagerAdapter adapter;
    private OnGuidanceListener listener;
    /**
     * Stays null until setViewList; setIndicatorSelection indexes it without a null check.
     */
    private int[] imageIds = null;
    /**
     * Always equals imageIds.length after setViewList, which is also the number of pages built.
     */
    private int count;

    public GuidanceViewPager(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public GuidanceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * Shared by both constructors; the adapter starts with an empty list, so the pager shows zero
     * pages until setViewList.
     */
    private void initView(Context context) {
        views = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initListener();

        adapter = new GuidancePagerAdapter();
        setAdapter(adapter);
    }


    private void initListener() {
        // Registered once per view instance; scroll and scroll-state events are ignored.
        OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setIndicatorSelection(position);

                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Rebuilds every page from scratch. The same list object is then given to the adapter, so
     * pager and adapter share it. A null array throws on length; an empty array leaves zero pages.
     */
    public void setViewList(int[] imageIds) {
        this.imageIds = imageIds;
        count = imageIds.length;
        if (views == null) {
            views = new ArrayList<>();
        }
        // Clearing keeps the list instance the adapter already holds, so old pages vanish from
        // both sides.
        views.clear();

        for (int i = 0; i < count; i++) {
            // Example: four image ids give four pages at positions 0 to 3.
            GuidanceItemHolder itemHolder = createItemView();
            // The holder tag is how setIndicatorSelection later finds this page's image and login
            // layout.
            itemHolder.itemView.setTag(itemHolder);
            views.add(itemHolder.itemView);
        }
        adapter.setViews(views);
        adapter.notifyDataSetChanged();
    }

    private void setIndicatorSelection(int position) {
        // The cast relies on setViewList having tagged every page with its holder.
        GuidanceItemHolder itemHolder = (GuidanceItemHolder) views.get(position).getTag();

        // 设置导航背景
        if (count <= position) {
            // Since setViewList builds exactly count pages, position is normally below count; the
            // fallback reuses the last image id.
            itemHolder.indicatorImage.setImageResource((imageIds[count - 1]));
        } else {
            itemHolder.indicatorImage.setImageResource(imageIds[position]);
        }

        // Example with four pages: position 3 shows the login layout, and positions 0 to 2 hide
        // it.
        if (position == views.size() - 1) {
            itemHolder.loginLayout.setVisibility(View.VISIBLE);
        } else {
            itemHolder.loginLayout.setVisibility(View.GONE);
        }

    }

    private GuidanceItemHolder createItemView() {
        GuidanceItemHolder itemHolder = new GuidanceItemHolder();
        // Inflated with a null parent, so the layout's root layout params are not applied here;
        // the pager sets its own.
        itemHolder.itemView = inflater.inflate(R.layout.guidance_view, null);
        itemHolder.indicatorImage = (ImageView) itemHolder.itemView.findViewById(R.id.guidance_view);
        itemHolder.loginLayout = (LinearLayout) itemHolder.itemView.findViewById(R.id.ll_guide_login);
        // Clicks reach the listener through onThrottledClick, and are dropped if no listener is
        // set.
        itemHolder.loginLayout.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View v) {
                if(listener != null){
                    listener.onItemClick(v);
                }
            }
        });
        return itemHolder;
    }

    /**
     * The listener receives login clicks and page selections.
     */
    public void setOnGuidanceListener(OnGuidanceListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host screen to react to login clicks and to page changes.
     */
    public interface OnGuidanceListener {
        public void onItemClick(View v);

        public void onPageSelected(int position);
    }

    private class GuidanceItemHolder {

        public View itemView;
        public ImageView indicatorImage;
        public LinearLayout loginLayout;
    }

    /**
     * Uses each page's View itself as the page key, so isViewFromObject is an identity check.
     */
    private class GuidancePagerAdapter extends PagerAdapter {
        /**
         * Replaced by setViews with the pager's own list; this initial empty list only covers the
         * time before that.
         */
        private List<View> views = new ArrayList<>();

        public GuidancePagerAdapter() {
        }

        public void setViews(List<View> views) {
            this.views = views;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A View can have only one parent, so a page still attached elsewhere is detached
            // first; removeAllViews clears every child of that old parent, not only this page.
            ViewGroup parent = (ViewGroup) views.get(position).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            // Inserted at child index 0; the returned View becomes the key passed back to
            // destroyItem and isViewFromObject.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position from the current list.
            container.removeView(views.get(position));
        }
    }
}
