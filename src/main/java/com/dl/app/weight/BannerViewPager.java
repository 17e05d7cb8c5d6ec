/*
 * Auto-advancing image banner built on ViewPager. A Runnable posted on a handler moves to
 * currentPage every interval milliseconds and then computes the next index, wrapping to 0 after
 * the last image. Touching the pager stops the cycle and lifting the finger restarts it. The
 * handler exists only while the view is attached, so starting and stopping do nothing before
 * attach or after detach. The adapter shows the caller's ImageViews directly and rebuilds every
 * page on each data change.
 */
package com.dl.app.weight;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerViewPager extends ViewPager
{

    /**
     * The pager and its adapter share this list; the adapter constructor sets it to an empty list
     * and setImages replaces it.
     */
    private List<ImageView> imageViews;
    private TouchListener touchListener;
    private BannerHandler handler;
    private BannerAdapter adapter;
    private int interval = 6 * 1000;
    /**
     * This is the index the next auto-advance will move to; it starts at 1 so the first tick
     * leaves page 0.
     */
    private int currentPage = 1;
    /**
     * Set on touch-up and on a new list so the next page selection bases currentPage on the page
     * the pager is at.
     */
    private boolean autoPlayPending = false;

    public interface TouchListener
    {
        void onTouch(MotionEvent ev);
    }

    /**
     * When true the pager neither intercepts nor consumes touches, so swiping does not change
     * pages. Any onTouchEvent call still updates auto-play and the touch listener before returning
     * false.
     */
    private boolean noScroll = false;
    
    /**
     * Counts how many getItemPosition calls are still to be answered with POSITION_NONE after a
     * data change.
     */
    private int refreshCount = 0;

    public BannerViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public BannerViewPager(Context context, AttributeSet attrs,int defStyle)
    {
        super(context,attrs);
        init();
    }

    public BannerViewPager(Context context)
    {
        super(context);
        init();
    }

    public void setNoScroll(boolean noScroll)
    {
        this.noScroll = noScroll;
    }

    public void setOnTouchEventListener(TouchListener listener)
    {
        this.touchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (noScroll)
        {
            return false;
        }
        else
        {
            return super.onInterceptTouchEvent(ev);
        }
    }

    private void init()
    {
        addPageListener();
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new BannerAdapter();
        this.setAdapter(adapter);
    }

    private void addPageListener()
    {
        this.addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // For example, with 4 images, if the first selection after a touch-up lands on
                // page 3, currentPage becomes 4, which equals the size and wraps to 0.
                if (autoPlayPending) {
                    autoPlayPending = false;
                    currentPage = getCurrentItem() + 1;
                    if (currentPage == imageViews.size()) {
                        currentPage = 0;
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Down, move and cancel all remove any queued advance, and only up restarts the timer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
                startAutoPlay();
                break;
            case MotionEvent.ACTION_MOVE:
                stopAutoPlay();
                break;
            default:
                break;
        }
        
        if (touchListener != null)
        {
            touchListener.onTouch(ev);
        }
        if (noScroll)
        {
            return false;
        }
        else
        {
            return super.onTouchEvent(ev);
        }
    }

    public void startAutoPlay()
    {
        autoPlayPending = true;
        if (handler != null) {
            // This only posts; it does not remove an earlier pending tick, which is why
            // setImageViewList stops the cycle first.
            handler.postDelayed(autoPlayTask, interval);
        }
    }

    public void stopAutoPlay() {
        if (handler != null) {
            handler.removeCallbacks(autoPlayTask);
        }
    }

    /**
     * The adapter keeps this list itself. After changing the list, call this again to rebuild the
     * pages and restart the auto-advance.
     */
    public void setImageViewList(List<ImageView> imgViews)
    {
        adapter.setImages(imgViews);
        stopAutoPlay();
        startAutoPlay();
    }

    Runnable autoPlayTask = new Runnable()
    {
        @Override
        public void run()
        {
            // With 0 or 1 image the task ends without posting itself again. A later touch-up, a new
            // list or a new attach starts it again.
            if (imageViews.size() <= 1) {
                return;
            }
            // The task reposts itself before moving, so the cycle continues every interval until
            // stopAutoPlay removes it.
            handler.postDelayed(this, interval);
            BannerViewPager.this.setCurrentItem(currentPage, true);
            // The next target is read back from getCurrentItem after the move. For example, with 3
            // images at page 2 the next value is 3, which wraps to 0.
            currentPage = getCurrentItem() + 1;
            if (currentPage == imageViews.size()) {
                currentPage = 0;
            }
        }
    };

    private class BannerHandler extends Handler
    {
        private WeakReference<BannerViewPager> pagerRef;

        public BannerHandler(BannerViewPager p)
        {
            pagerRef = new WeakReference<BannerViewPager>(p);
        }
    }

    public class BannerAdapter extends PagerAdapter
    {
        public BannerAdapter()
        {
            imageViews = new ArrayList<>();
        }
        
        public void setImages(List<ImageView> images)
        {
            imageViews = images;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return imageViews == null ? 0 : imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // An ImageView can have only one parent, so it is detached from any earlier container
            // first; removeAllViews clears that whole parent, not just this view.
            ViewGroup parent = (ViewGroup) imageViews.get(position).getParent();
            if(parent != null)
            {
                parent.removeAllViews();
            }
            container.addView(imageViews.get(position));

            return imageViews.get(position);
        }
        
        @Override
        public void notifyDataSetChanged()
        {
            // refreshCount 会递减，每个页面返回一次 POSITION_NONE，使全部页面重建
            refreshCount = getCount();
            super.notifyDataSetChanged();
        }
        
        @Override
        public int getItemPosition(Object object)
        {
            if(refreshCount > 0)
            {
                refreshCount --;
                return POSITION_NONE;
            }
            // Once the countdown reaches 0, the default answer leaves existing pages in place.
            return super.getItemPosition(object);
        }

    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The null check stops a second attach from posting a second task. Detach clears the
        // handler, so the next attach creates a fresh one and restarts the timer.
        if (handler == null) {
            handler = new BannerHandler(this);
            handler.postDelayed(autoPlayTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Pending ticks must be removed before the handler is dropped, because afterwards
        // stopAutoPlay has no handler to remove them from.
        stopAutoPlay();
        handler = null;
    }
}
