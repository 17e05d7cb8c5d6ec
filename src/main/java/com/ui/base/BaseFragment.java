/*
 * Base class for fragments with the same click, toast and loading-dialog helpers as the activity
 * base, using a cached host activity field. onCreateView wraps getLayoutId in a TitleBarLayout.
 * onActivityCreated runs the init hooks once the host checks pass. Visibility hints then become
 * lazyLoad or onInvisible calls. initialized and visibleOnce gate that dispatch, and onDestroyView
 * resets both, so a recreated view initializes again and is not treated as hidden before it is
 * shown.
 */
package com.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ui.R;
import com.ui.mvp.ActionView;
import com.ui.stack.ThrottleGuard;
import com.ui.stack.ToastUtil;
import com.ui.toast.callback.StatusBarHelper;
import com.ui.widget.LoadingDialog;
import com.ui.widget.TitleBarLayout;
import com.utils.external.ActivityCleaner;

/**
 * @FileDescription: Fragment 基类
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener, BaseView, ActionView {
    /**
     * Filled from onAttach, onCreate and later callbacks whenever it is still null, and never
     * cleared here. showLoadingDialog and releaseResources use it directly, so it must be set before
     * they run.
     */
    public Activity activity;
    /**
     * Follows the same replace and dismiss rules as the activity base, but the dialog is attached
     * to the host activity.
     */
    private LoadingDialog loadingDialog;
    /**
     * True only after onActivityCreated completes init, and false again after onDestroyView. Until
     * then, visibility hints are held; init then dispatches the latest one.
     */
    protected boolean initialized = false;//是否已完成初始化
    /**
     * Set whenever lazyLoad runs. A false hint calls onInvisible only after this is set, so a
     * fragment that was never shown gets no onInvisible.
     */
    protected boolean visibleOnce = false;//默认不可见
    /**
     * Written by both show/hide transactions and visibility hints.
     */
    protected boolean hidden;//当前是否隐藏
    protected StatusBarHelper statusBar;// 导航栏沉浸式模式
    protected TitleBarLayout titleBar;//标题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites any value onAttach stored with the current getActivity result.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With the default id 0, the inflater path of the framework Fragment is used, titleBar
        // stays null and bindClickListeners skips binding.
        if (getLayoutId() != 0) {
            titleBar = new TitleBarLayout(activity, getLayoutId());
            return titleBar;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /**
     * Init runs only when the fragment is attached and the host is not finishing. The order is
     * views, data, title clicks, other listeners, then the current visibility hint.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null) {
            activity = getActivity();
        }
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        // initialized is set before the hooks, so the dispatch at the end passes its guard.
        initialized = true;
        initView();//初始化控件
        initData();//初始化数据资源
        bindClickListeners();//初始化点击监听
        initListener();//初始化监听器
        // Example: when the hint is false and visibleOnce was reset by onDestroyView, this call
        // does nothing.
        dispatchUserVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity == null) {
            activity = getActivity();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only records the flag. Unlike a hint, it calls neither lazyLoad nor onInvisible.
        this.hidden = hidden;
        if (activity == null) {
            activity = getActivity();
        }
    }

    /**
     * A hint arriving before onActivityCreated is only recorded; onActivityCreated dispatches it
     * after init, so a fragment already visible at init runs lazyLoad then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchUserVisible();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (activity == null) {
            // Assumes the attached context is an Activity. Any other type fails the cast.
            activity = (Activity) context;
        }
    }

    /**
     * Trace: hint true calls lazyLoad. Hint false after a true one dismisses the dialog, releases
     * resources and calls onInvisible. Another false repeats those steps, since visibleOnce stays
     * true.
     */
    private void dispatchUserVisible() {
        if (!initialized) {
            return;
        }
        if (getUserVisibleHint()) {// 用户可见
            visibleOnce = true;
            hidden = false;
            // Runs on every visible dispatch, not only the first, so a subclass has to guard its
            // own repeat loads.
            lazyLoad();
        } else if (visibleOnce) {
            hidden = true;
            // The dialog and resources are cleared before the subclass sees onInvisible.
            dismissLoadingDialog();
            releaseResources();
            onInvisible();
        }
    }

    protected abstract void lazyLoad();

    protected abstract void onInvisible();

    /**
     * Subclasses return a layout id here to get the title bar wrapper. 0 means none.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected void setStatusBarColor(int colorID) {
        if (activity == null) {
            activity = getActivity();
        }
        // Returns silently while there is no host, the host is finishing or the fragment is
        // detached.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        if (statusBar == null) {
            statusBar = StatusBarHelper.with(activity);
        }
        statusBar.darkText(true).fitsSystemWindows(true).statusBarColor(colorID).apply();
    }

    protected void setDefaultStatusBar() {
        if (statusBar == null) {
            statusBar = StatusBarHelper.with(activity);
        }
        statusBar.darkText(true)
                .fitsSystemWindows(false)
                .defaultColor()
                .apply();
    }

    private void bindClickListeners() {
        // titleBar is null when getLayoutId returned 0, and then there is nothing to bind.
        if (titleBar == null) {
            return;
        }
        titleBar.leftIcon.setOnClickListener(this);
        titleBar.rightIcon.setOnClickListener(this);
        titleBar.rightText.setOnClickListener(this);
        titleBar.titleText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(ThrottleGuard.isDuplicate(v.getId())) {
            return;
        }
        // 标题栏点击: 10001 左图标, 10003 右侧, 10004 中间标题
        if (v.getId() == R.id.img_title_left) {
            onActionCode(10001);
        } else if (v.getId() == R.id.tv_title_right || v.getId() == R.id.img_title_right) {
            // As in the activity base, the right text and the right icon share code 10003.
            onActionCode(10003);
        } else if (v.getId() == R.id.tv_middle_title) {
            onActionCode(10004);
        } else {
            onClickEvent(v);
        }
        // Runs after every click that passed the throttle.
        releaseResources();
    }

    protected void onActionCode(int actionCode) {

    }

    @Override
    public void showMessage(String msg, boolean isAutoDismiss) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ToastUtil.showTipsToast(activity, msg, isAutoDismiss);
    }

    @Override
    public void showMessage(int stringID, boolean isAutoDismiss) {
        // getString needs an attached fragment, so a detached one returns before resolving the id.
        if (!isAdded()) {
            return;
        }
        showMessage(getString(stringID), isAutoDismiss);
    }


    @Override
    public void showLoadingDialog() {
        // The attach check comes before getString for the same reason as the id overloads.
        if (!isAdded()) {
            return;
        }
        showLoadingDialog(getString(R.string.network_wait_available));
    }

    public void showLoadingDialog(String msg) {
        showLoadingDialog(msg, true);
    }

    @Override
    public void showLoadingDialog(int stringID, boolean isCancelable) {
        if (!isAdded()) {
            return;
        }
        showLoadingDialog(getString(stringID), isCancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopAnimation();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showLoadingDialog(String message, boolean isCancelable) {
        // The activity field has to be non-null here. There is no null check, unlike showMessage.
        if (activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopAnimation();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(activity, message, R.style.customDialog);
        loadingDialog.setCancelable(isCancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放资源
     */
    protected void releaseResources() {
        // No cleaning happens while the host is finishing.
        if (activity.isFinishing()) {
            return;
        }
        ActivityCleaner.clean(activity);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoadingDialog();
        // Resetting the flags makes hints that arrive while there is no view only recorded, and
        // makes the next onActivityCreated initialize from scratch.
        initialized = false;
        visibleOnce = false;
        if (statusBar != null) {
            statusBar.release();
            statusBar = null;
        }
        // Runs after the dialog is dismissed and the helper released, and only when the host is
        // not finishing.
        releaseResources();
    }


}
