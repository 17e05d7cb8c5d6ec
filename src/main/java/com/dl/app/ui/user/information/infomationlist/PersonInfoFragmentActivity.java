/*
 * A screen that shows the personal information steps as a four-page ViewPager under a step
 * indicator (topView) and loads each step's status through PersonInfoPresenter. initView creates
 * the presenter, the fragments and the adapter, and reads an optional JSON extra; initData wires
 * these into the views. Each onResume, after a 200 ms delay, either applies the passed JSON once
 * or asks the presenter to load, and results come back through showStatus or showState.
 * applyStatus fills the indicator, writes the static itemStatuses array, moves to currentIndex and
 * posts an event. Static members expose the live instance, the lock states and a profile object to
 * other code.
 */
package com.dl.app.ui.user.information.infomationlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.helper.ThemeColors;
import com.dl.app.ui.user.information.autonym.AutonymFragment;
import com.dl.app.ui.user.information.autonym.model.AutonymResultEvent;
import com.dl.app.ui.user.information.credit.personalprofile.PersonalProfileFragment;
import com.dl.app.ui.user.information.credit.personalprofile.PersonalInfoFragment;
import com.dl.app.ui.user.information.credit.personalprofile.WorkInfoFragment;
import com.dl.app.ui.user.information.credit.personalprofile.util.ActivityResult;
import com.dl.app.ui.user.information.credit.personalprofile.bean.UserInfoSettingResponse;
import com.dl.app.ui.user.information.infomationlist.contract.PersonInfoView;
import com.dl.app.ui.user.information.infomationlist.model.UserStatus;
import com.dl.app.ui.user.information.infomationlist.model.UserStatusResponse;
import com.dl.app.ui.user.information.infomationlist.presenter.PersonInfoPresenter;
import com.dl.app.ui.user.information.infomationlist.util.InfoConstants;
import com.dl.app.ui.user.information.infomationlist.util.InfoStepUtils;
import com.dl.app.ui.user.information.infomationlist.util.ItemStatus;
import com.dl.app.ui.user.information.infomationlist.view.PersonInfoTopView;
import com.dl.app.weight.ScrollSwipeRefreshLayout;
import com.ui.base.BaseActivity;
import com.ui.widget.TitleBarLayout;
import com.utils.common.GsonUtils;
import com.utils.common.NetworkUtils;
import com.utils.common.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 个人信息
 */
public class PersonInfoFragmentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PersonInfoView {
    /**
     * Set in onDestroy and read through isActivityDestroyed by getCurrentActivity.
     */
    private boolean isDestroyed = false;
    private PersonInfoTopView topView;
    private ScrollSwipeRefreshLayout refreshLayout;
    private List<UserStatus.UserDataItem> dataItems;
    private PersonInfoPresenter presenter;
    /**
     * A weak reference, so the static field does not keep a finished activity in memory; initView
     * assigns it.
     */
    private static WeakReference<PersonInfoFragmentActivity> instance;
    /**
     * One status slot per pager step, shared by all instances. Only updateItemStatus writes it,
     * and getLockStates hands out this same array, so callers see later updates.
     */
    private static int[] itemStatuses = new int[]{0, 0, 0, 0};
    private Bundle extras;

    private ViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentAdapter pagerAdapter;
    /**
     * The page to show after each applyStatus; updated by page swipes, step clicks and ItemStatus
     * events.
     */
    private int currentIndex = 0;
    /**
     * Holds the PersonInfoData extra; onResume uses it once and then sets it to "", so later
     * resumes load from the network.
     */
    private String dataJson;

    /**
     * Returns the activity only while the reference still holds it, it is not finishing and
     * onDestroy has not run; otherwise it returns null.
     */
    public static Activity getCurrentActivity() {
        if (instance != null && instance.get() != null && !instance.get().isFinishing() && !instance.get().isActivityDestroyed()) {
            return instance.get();
        }
        return null;
    }

    public static Activity getInstance() {
        return getCurrentActivity();
    }

    @Override
    public void initLayout() {
        setContentLayout(R.layout.fragment_person_info);
    }

    @Override
    public void initData() {
        titleBar.setTitleBarInfo(getString(R.string.authentication_title));
        // Same load-view status that the retry handler sets before reloading.
        titleBar.setLoadViewStatus(4);
        refreshLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.refreshlayout);
        topView = (PersonInfoTopView) titleBar.findViewById(R.id.person_info_view);
        viewPager = (ViewPager) titleBar.findViewById(R.id.view_pager);

        refreshLayout.setColorSchemeResources(ThemeColors.getThemeColors());
        refreshLayout.setOnRefreshListener(this);
        // pagerAdapter was created in initView, so initView must run before this line or the pager
        // gets a null adapter.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex in step, so a reload in applyStatus returns to the page the
                // user is on.
                currentIndex = position;
                // Marks the new page's step and highlights it in the indicator.
                topView.updateStepState(currentIndex, true);
                topView.selectStep(currentIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        topView.setOnStepClickListener(new PersonInfoTopView.OnStepClickListener() {
            @Override
            public void onStepClick(int position) {
                currentIndex = position;
                // A step click only moves the pager; ViewPager then calls onPageSelected when the
                // page changes, which updates the indicator.
                viewPager.setCurrentItem(currentIndex);
            }
        });

        titleBar.setOnLoadErrorListener(new TitleBarLayout.OnLoadErrorListener() {
            @Override
            public void onRetry() {
                titleBar.setLoadViewStatus(4);
                // A retry loads with the loading dialog shown.
                presenter.loadData(true);
            }
        });
    }


    @Override
    public void initView() {
        // Unregistered in onDestroy. Because the ItemStatus subscriber is sticky, registering here
        // also delivers the last posted ItemStatus.
        EventBus.getDefault().register(this);
        instance = new WeakReference<>(this);
        presenter = new PersonInfoPresenter(this);
        dataItems = new ArrayList<>();

        /** 界面切换 */
        fragments = new ArrayList<>();
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        // Four fragments in a fixed order; position 0 is the step whose status slot is computed by
        // checkCertification in updateItemStatus.
        fragments.add(AutonymFragment.newInstance(0));
        fragments.add(PersonalInfoFragment.newInstance(0));
        fragments.add(WorkInfoFragment.newInstance(0));
        fragments.add(PersonalProfileFragment.newInstance(0));

        // Extras are null when the activity is started without any, so dataJson then stays null
        // and onResume loads from the network.
        extras = getIntent().getExtras();
        if (extras != null) {
            dataJson = extras.getString("PersonInfoData");
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs 200 ms after each resume. Example: on a first open with no extra, dataItems is
        // empty, so the load shows the dialog; on a later resume with items already shown, it
        // reloads silently.
        MainApp.instance.runDelayed(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isNotEmpty(dataJson)) {
                    // Passed to applyStatus, which shows status 3 if the parsed response or its
                    // data is null.
                    UserStatusResponse userStatusResponse = GsonUtils.fromJson(dataJson, UserStatusResponse.class);
                    applyStatus(userStatusResponse);
                    dataJson = "";
                } else {
                    if ((dataItems!=null && dataItems.size()>0)) {
                        presenter.loadData(false);
                    } else {
                        presenter.loadData(true);
                    }
                }
            }
        },200);
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void onActionCode(int code) {
        // Code 10001 closes the screen; other codes are ignored.
        if (code == 10001) {
            finish();
        }
    }

    @Override
    public void showStatus(UserStatusResponse response) {
        // Code 1 means success; for any other code the error view is shown together with the
        // server's msg.
        if (response.code == 1) {
            applyStatus(response);
        } else {//code不为成功状态，错误页面
            titleBar.setLoadViewStatus(3);
            showMessage(response.msg, false);
        }
    }

    @Override
    public void showState(int state) {
        // The presenter sends 2 when there is no network and 3 on failure; other values change
        // nothing.
        switch (state) {
            case 2:
                titleBar.setLoadViewStatus(2);
                break;
            case 3:
                titleBar.showErrorStatus(R.drawable.defaultpage_img, MainApp.appContext.getString(R.string.network_not_data_available));
                break;
        }
    }

    private void applyStatus(UserStatusResponse response) {
        /** 权限判断有数据时，列表显示正常，否则报错 */
        if (response != null && response.data != null && response.data.dataItem != null) {
            dataItems.clear();//每次请求时，清除之前缓存
            titleBar.setLoadViewStatus(0);
            // Once this list is non-empty, the next onResume reloads without the dialog.
            dataItems = response.data.dataItem;

            // Runs before the indicator is updated, so the status array and the posted event are
            // current when the steps are drawn.
            updateItemStatus(dataItems, response.data.isLock);
            topView.setPersonInfoItemList(dataItems);//加载界面显示图标和名称
            topView.updateStepState(currentIndex, true);
            // Returns to the remembered page, for example the index set by an earlier ItemStatus
            // event.
            viewPager.setCurrentItem(currentIndex);//加载fragment界面

            if (response.data.isLock == 1) {
                showMessage(getString(R.string.info_order_lockMsg), true);//被拉黑时提示
            }
        } else {//没有数据。 网络加载状态失败
            titleBar.setLoadViewStatus(3);
        }
    }


    /**
     * 更新各项的状态
     */
    private void updateItemStatus(List<UserStatus.UserDataItem> items, int isLock) {
        // Capped at the fragment count. Example: 6 items and 4 fragments write slots 0 to 3; 2
        // items write only slots 0 and 1, and slots 2 and 3 keep values from an earlier call
        // because the array is static.
        int size = items.size() > fragments.size() ? fragments.size() : items.size();//不超过fragments数
        for (int i = 0; i < size; i++) {
            // The first slot takes the result of checkCertification; every other slot takes
            // isLock.
            if (i == 0) {//单独处理第一项
                itemStatuses[i] = InfoStepUtils.checkCertification(this,
                        items.get(i).itemStatus, false);
            } else {
                // A response with isLock 1 therefore marks every step after the first with 1.
                itemStatuses[i] = isLock;
            }
        }
        //通知状态已更新
        EventBus.getDefault().post(new InfoConstants());
    }

    /**
     * @return 各项的状态数组
     */
    public static int[] getLockStates() {
        return itemStatuses;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here on, getCurrentActivity returns null for this instance.
        this.isDestroyed = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * A static holder set and read through the accessors below; nothing in this class clears it,
     * so it outlives the activity.
     */
    private static UserInfoSettingResponse profileInfo;

    public static UserInfoSettingResponse getProfileInfo() {
        return profileInfo;
    }

    public static void setProfileInfo(UserInfoSettingResponse profileInfo) {
        PersonInfoFragmentActivity.profileInfo = profileInfo;
    }

    @Override
    public void onRefresh() {
        // Without network only a message is shown and no load starts.
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            showMessage(MainApp.appContext.getString(R.string.network_is_not_available), false);
        } else {
            presenter.loadData(false);
        }

        // The spinner is stopped after one second whether or not the load has finished.
        MainApp.instance.runDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 3021, 3023 and 3024 are posted as AutonymResultEvent, and 4001
        // as ActivityResult, for event bus subscribers; other codes go only to super.
        if (requestCode == 3021
                || requestCode == 3023
                || requestCode == 3024) {
            EventBus.getDefault().post(new AutonymResultEvent(requestCode, resultCode, data));
        }
        if (requestCode == 4001) {
            EventBus.getDefault().post(new ActivityResult(requestCode, resultCode, data));
        }
    }

    private boolean isActivityDestroyed() {
        return isDestroyed;
    }


    /**
     * Sticky, so an ItemStatus posted before registration is still delivered. The new index is
     * applied when applyStatus next runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ItemStatus itemStatus) {
        // Reloads without the dialog; the new index is used when the response reaches applyStatus.
        // With no network the presenter only shows state 2, so the index waits for a later
        // applyStatus.
        presenter.loadData(false);
        currentIndex = itemStatus.getStatus();
    }

    /**
     * Serves the fixed fragments list, so getItem expects a position from 0 to 3.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
