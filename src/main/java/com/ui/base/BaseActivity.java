/*
 * Base class for the app's activities. onCreate registers the activity with ActivityStack, then
 * runs the subclass hooks in a fixed order: initLayout, the default status bar color, initView,
 * initData and initListener. When setContentLayout is used, the content is wrapped in a
 * TitleBarLayout whose title views send clicks to onClick. onClick turns title clicks into action
 * codes and sends every other click to onClickEvent. Navigation, toast and loading-dialog helpers
 * return early while the activity is finishing, and onDestroy undoes the setup from onCreate.
 */
package com.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ui.R;
import com.ui.locale.LocaleContextWrapper;
import com.ui.mvp.ActionView;
import com.ui.stack.ActivityStack;
import com.ui.stack.ThrottleGuard;
import com.ui.stack.ToastUtil;
import com.ui.toast.callback.StatusBarHelper;
import com.ui.widget.LoadingDialog;
import com.ui.widget.TitleBarLayout;
import com.utils.external.ActivityCleaner;
import com.umeng.analytics.MobclickAgent;

/**
 * @FileDescription: 应用基类
 */

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, BaseView, ActionView {
    /**
     * At most one dialog is held. showLoadingDialog replaces it and dismissLoadingDialog clears it.
     */
    private LoadingDialog loadingDialog;//加载对话框
    /**
     * Created on first use by any of the three status bar methods, and released and nulled in
     * onDestroy.
     */
    protected StatusBarHelper statusBar;// 导航栏沉浸式模式
    /**
     * Set only by setContentLayout, so it stays null when a subclass sets its content another way.
     */
    protected TitleBarLayout titleBar;//标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The push happens before any subclass hook runs, and onDestroy removes the activity
        // again.
        ActivityStack.getInstance().push(this);
        // initLayout runs first so the content view exists before the status bar is styled and
        // before initView, initData and initListener run.
        initLayout();
        setStatusBarColor(R.color.top_barcolor);
        initView();
        initData();
        initListener();

    }

    abstract public void initLayout();

    protected void setContentLayout(int contentID) {
        // The TitleBarLayout is built around the given layout id and becomes the whole content
        // view.
        titleBar = new TitleBarLayout(this, contentID);
        setContentView(titleBar);
        // Binding has to follow construction because the title views belong to the new layout.
        // Calling setContentView directly leaves the title clicks unbound.
        bindTitleClicks();
    }


    private void bindTitleClicks() {

        titleBar.leftIcon.setOnClickListener(this);
        titleBar.rightIcon.setOnClickListener(this);
        titleBar.rightText.setOnClickListener(this);
        titleBar.titleText.setOnClickListener(this);
    }

    public void setStatusBarColor(int colorID) {
        if (statusBar == null) {
            statusBar = StatusBarHelper.with(this);
        }
        // Uses dark status bar text, fits content to the system windows and applies the given
        // color resource.
        statusBar.darkText(true).fitsSystemWindows(true).statusBarColor(colorID).apply();
    }

    /**
     * Uses the same helper, but does not fit system windows and applies the helper's default color
     * instead of a resource.
     */
    protected void setDefaultStatusBar() {
        if (statusBar == null) {
            statusBar = StatusBarHelper.with(this);
        }
        statusBar.darkText(true)
                .fitsSystemWindows(false)
                .defaultColor()
                .apply();
    }

    /**
     * Applies exactly the same settings as setStatusBarColor.
     */
    public void setStatusBarColorWithTitle(int colorID) {

        if (statusBar == null) {
            statusBar = StatusBarHelper.with(this);
        }
        statusBar.darkText(true).fitsSystemWindows(true).statusBarColor(colorID).apply();
    }

    @Override
    public void onClick(View v) {
        // When ThrottleGuard.isDuplicate reports this view id, the click is dropped before any
        // dispatch and before releaseResources.
        if(ThrottleGuard.isDuplicate(v.getId())) {
            return;
        }
        // 标题栏点击: 10001 左图标, 10003 右侧, 10004 中间标题
        if (v.getId() == R.id.img_title_left) {
            onActionCode(10001);
        } else if (v.getId() == R.id.tv_title_right || v.getId() == R.id.img_title_right) {
            // The right text and the right icon both produce 10003, so an override of onActionCode
            // cannot tell them apart.
            onActionCode(10003);
        } else if (v.getId() == R.id.tv_middle_title) {
            onActionCode(10004);
        } else {
            // Any other id, including views the subclass registered with this listener, goes to
            // BaseView.onClickEvent.
            onClickEvent(v);
        }
        // Runs after every click that passed the throttle, whichever branch handled it.
        releaseResources();
    }

    /**
     * Does nothing by default. Subclasses override it to react to 10001, 10003 or 10004.
     */
    protected void onActionCode(int actionCode) {

    }

    protected void startPage(Class<?> target) {
        if (this.isFinishing()) {
            return;
        }
        startPageWithBundle(target, null);
    }

    protected void startPageWithBundle(Class<?> target, Bundle bundle) {
        if (this.isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, target);
        // With SINGLE_TOP, if the target is already at the top of the task, no new instance is
        // made and the existing one receives onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A null bundle starts the page with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void startPageForResult(Class<?> target, int requestCode) {
        if (this.isFinishing()) {
            return;
        }
        startPageForResultWithBundle(target, null, requestCode);
    }

    protected void startPageForResultWithBundle(Class<?> target, Bundle bundle, int requestCode) {
        if (this.isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, target);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // The result comes back to onActivityResult with this requestCode.
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showMessage(String msg, boolean isAutoDismiss) {
        if (this.isFinishing()) {
            return;
        }
        ToastUtil.showTipsToast(this, msg, isAutoDismiss);
    }

    @Override
    public void showMessage(int stringID, boolean isAutoDismiss) {
        // The id is resolved here, and the finishing check is left to the String overload.
        showMessage(getString(stringID), isAutoDismiss);
    }

    @Override
    public void showLoadingDialog() {
        // Shows the default waiting text, and the dialog is cancelable through the String
        // overload.
        showLoadingDialog(getString(R.string.network_wait_available));
    }

    public void showLoadingDialog(String msg) {
        showLoadingDialog(msg, true);
    }

    @Override
    public void showLoadingDialog(int stringID, boolean isCancelable) {
        showLoadingDialog(getString(stringID), isCancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        // A dialog that was created but is not showing keeps its reference here. The next
        // showLoadingDialog replaces it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopAnimation();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showLoadingDialog(String message, boolean isCancelable) {
        if (this.isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The old dialog's animation is stopped before it is dismissed, as in
            // dismissLoadingDialog.
            loadingDialog.stopAnimation();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(this, message, R.style.customDialog);
        loadingDialog.setCancelable(isCancelable);
        // A touch outside never cancels the dialog. The back key cancels it only when isCancelable
        // is true.
        loadingDialog.setCanceledOnTouchOutside(false);
        try {
            // If show throws, for example because the window token is gone, the stack trace is
            // printed and loadingDialog still holds the unshown dialog.
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 释放资源
     */
    protected void releaseResources() {
        // Called after every unthrottled click and on every onStop.
        ActivityCleaner.clean(this);
    }

    public void hideSystemUi() {
        try {
            // API 12 to 18 hides the navigation and status bars until the next touch. Below API 12
            // nothing changes.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= 19) {
                // From API 19 the sticky immersive flag lets a swipe show the bars briefly before
                // they hide again.
                int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                this.getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the helper released before super.onDestroy, while the window
        // still exists.
        dismissLoadingDialog();
        if (statusBar != null) {
            statusBar.release();
            statusBar = null;
        }
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after super.onStop, so the activity is already stopped when ActivityCleaner is
        // called.
        releaseResources();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so every resume is matched by a pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Reads the static language, which starts as "idn". Any value set by an earlier
        // wrapContext call carries over to every later activity.
        String defaultLanguage = LocaleContextWrapper.language;
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, defaultLanguage));
    }
}
