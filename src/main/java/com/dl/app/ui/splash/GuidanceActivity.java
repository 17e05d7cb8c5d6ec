/*
 * Shows full-screen guide pages on the first launch and then opens the main tab screen. initView
 * fixes the image list and page count, and initListener hands both to the pager and the indicator,
 * whose visibility and selection follow page changes. A tap on a page sets isFirstIn, which
 * SplashActivity reads to send later launches straight to the main screen.
 */
package com.dl.app.ui.splash;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.helper.CommonParams;
import com.dl.app.ui.MainTabActivity;
import com.dl.app.ui.splash.view.GuidanceViewPager;
import com.dl.app.ui.splash.view.PageIndicatorLayout;
import com.ui.base.BaseActivity;

public class GuidanceActivity extends BaseActivity {

    private GuidanceViewPager viewPager;
    private PageIndicatorLayout indicatorLayout;

    private int[] imageIds = null;
    /**
     * Replaced by the length of imageIds in initView, so the last-page check matches the pages
     * handed to the pager.
     */
    private int pageCount = 2;

    @Override
    public void initLayout() {
        CommonParams.setFullscreen(this, true);
        hideSystemUi();
        setContentView(R.layout.activity_guidance);
    }

    @Override
    public void initData() {
        indicatorLayout = findViewById(R.id.ll_dian_hint);
        viewPager = findViewById(R.id.vpager);
    }

    @Override
    public void initView() {
        imageIds = new int[]{R.drawable.layout_list_start_pic, R.drawable.layout_list_start_pic};
        pageCount = imageIds.length;
    }

    @Override
    public void initListener() {
        // With the two images set here, selecting position 1 fades the indicator out and selecting
        // position 0 fades it back in.
        viewPager.setOnGuidanceListener(new GuidanceViewPager.OnGuidanceListener() {
            @Override
            public void onPageSelected(int position) {
                // The indicator is hidden on the last page
                if (position == pageCount - 1) {
                    indicatorLayout.startAnimation(AnimationUtils.loadAnimation(MainApp.appContext, R.anim.layout_alpha_out));
                    indicatorLayout.setVisibility(View.GONE);
                } else {
                    indicatorLayout.startAnimation(AnimationUtils.loadAnimation(MainApp.appContext, R.anim.layout_alpha_in));
                    indicatorLayout.setVisibility(View.VISIBLE);
                }
                indicatorLayout.setIndicatorSelection(position);
            }

            @Override
            public void onItemClick(View v) {
                startPage(MainTabActivity.class);
                // Storing true here makes SplashActivity open MainTabActivity instead of this
                // guide on the next start.
                SharedPrefs.getDefault().putBoolean("isFirstIn", true);
                finish();
            }
        });

        viewPager.setViewList(imageIds);
        indicatorLayout.setPageCount(pageCount);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void setStatusBarColor(int color) {

    }
}
