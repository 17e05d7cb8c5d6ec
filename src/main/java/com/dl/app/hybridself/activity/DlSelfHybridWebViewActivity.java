/*
 * Hosts a hybrid web page in a title-bar activity and acts as the PluginHost that the web clients
 * and plugins report to through handleCall. initData creates the WebView and its clients, initView
 * reads the hybrid_url and hybrid_title extras and registers the login receiver, and initListener
 * attaches the clients, calls the subclass hook initWebView, then starts a 25-second load timeout.
 * Progress reports drive the progress bars, and at 100 a delayed handler message reveals the page.
 * Config messages fill hybridConfig, which refreshTitleBar turns into the title, the right button
 * and the back behaviour. A plugin registers one pending callback, which the next matching
 * activity result or OCR or liveness event consumes.
 */
package com.dl.app.hybridself.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.base.webview.cookie.CookieHelper;
import com.base.webview.plugin.JsCaller;
import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.util.FileChooser;
import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.camera.CameraHelper;
import com.dl.app.config.AppSetup;
import com.dl.app.hybrid.model.JsCallBankConfig;
import com.dl.app.hybrid.model.WebConfigResponse;
import com.dl.app.hybrid.params.PageUrlBuilder;
import com.dl.app.hybridself.view.CustomSelfBaseWebView;
import com.dl.app.hybridself.webclient.HybridWebChromeClient;
import com.dl.app.hybridself.webclient.HybridWebViewClient;
import com.dl.app.ui.MainTabActivity;
import com.dl.app.ui.liveness.bean.LivenessResult;
import com.dl.app.ui.user.information.autonym.model.OcrResult;
import com.dl.app.weight.SelectDialog;
import com.ui.base.BaseActivity;
import com.ui.stack.ActivityStack;
import com.ui.widget.TitleBarLayout;
import com.utils.common.ObjectUtils;
import com.utils.common.FormatUtil;
import com.utils.common.GsonUtils;
import com.utils.common.NetworkUtils;
import com.utils.common.NumberUtils;
import com.utils.common.StringUtils;
import com.utils.common.WebViewUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class DlSelfHybridWebViewActivity extends BaseActivity implements PluginHost {

    /**
     * Read from the intent extras, then replaced by openUrl with the built URL. handleBackPress
     * compares currentUrl with hybridUrl to decide between finishing and going back in history.
     */
    public String hybridUrl, hybridTitle;
    /**
     * Created without an explicit Looper, so messages run on the thread that built the activity.
     * what 1 reveals a loaded page and what 2 applies hybridConfig to the title bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Turns progress handling back on so the next load's progress reports are
                    // processed again.
                    progressTracking = true;
                    if (null != webView) {
                        // Only http(s) pages are revealed, so the about:blank page left by the
                        // timeout keeps the container hidden.
                        if (StringUtils.isNotEmpty(webView.getUrl()) && webView.getUrl().startsWith("http")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            } else {
                                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                            webContainer.setVisibility(View.VISIBLE);
                            titleBar.setLoadViewStatus(0);
                            // 根据url判断加载到隐藏头部的页面,那么调用隐藏titlebar的方法
                            if (StringUtils.isNotEmpty(currentUrl) && StringUtils.normalize(currentUrl).contains(
                                    "APP_CFG_Nonavi=1")) {
                                titleBar.setTitleBarVisible(View.GONE);
                            }
                            // Once set, the 25-second timeout no longer blanks the page. Nothing
                            // resets it, so only the first load is timed.
                            pageLoaded = true;
                        }
                    }
                    break;
                case 2:
                    refreshTitleBar();
                    break;

                default:
                    break;
            }
        }
    };
    private CustomSelfBaseWebView webView;
    /**
     * Blocks a second photo dialog while one is showing. Every dialog callback resets it.
     */
    boolean photoDialogReady = true;
    private RelativeLayout webContainer;
    private ProgressBar progressBar;
    private HybridWebViewClient webViewClient;
    private HybridWebChromeClient webChromeClient;
    /**
     * Tracks the page actually shown, as reported by the visited-history action. The back logic,
     * login reload and refresh button all use it.
     */
    private String currentUrl;
    private Bundle intentExtras;
    private IntentFilter intentFilter;
    /**
     * Null until the page sends a set_config message. While it is null, refreshTitleBar does
     * nothing and back navigation uses the WebView history.
     */
    private WebConfigResponse hybridConfig;
    /**
     * Reused for every message sent to the page, with a fresh info object attached on each send.
     */
    private JsCallBankConfig hybridMessage;
    private JsCallBankConfig.JsWebInfo hybridMessageInfo;
    private boolean pageLoaded = false;
    /**
     * True when the config's leftLabel.func is "0". Back then closes the activity instead of
     * walking the WebView history.
     */
    private boolean rootPage = false;
    private boolean progressTracking = true;
    /**
     * When the JLOGIN local broadcast arrives, syncs cookies for the current page and reloads it
     * so the page picks up the new session.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringUtils.isNotEmpty(action) && action.equals(AppSetup
                    .withChannelPrefix("JLOGIN"))) {
                if (null != webView) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleBar.setLoadViewStatus(5);
                            CookieHelper.syncCookies(MainApp.appContext, currentUrl);
                            // Checked again because onDestroy may have nulled the WebView before
                            // the posted runnable ran.
                            if (null != webView) {
                                webView.reload();
                            }
                        }
                    });
                }
            }
        }
    };
    private Subscription timeoutSubscription;
    /**
     * Holds a single slot. Each consumer clears it before invoking the callback, so one
     * registration receives at most one result, and a callback that registers again during its own
     * invocation is kept.
     */
    private PluginBase pendingCallback;


    @Override
    public void initLayout() {
        // 保证input不遮挡输入框
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                        .SOFT_INPUT_ADJUST_RESIZE);
        setContentLayout(R.layout.activity_basis_web_view);
    }

    @Override
    public void initData() {
        // The container is looked up through titleBar, so the content layout set in initLayout
        // must already be inflated.
        webContainer = titleBar.findViewById(R.id.market_web);
        // Built with the application context rather than the activity. It must exist before
        // initListener, which wires the clients onto it.
        webView = new CustomSelfBaseWebView(MainApp.appContext);
        webContainer.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        progressBar = findViewById(R.id.myProgressBar);
        // Sets the same status that the retry and login paths set before loading.
        titleBar.setLoadViewStatus(5);
        webViewClient = new HybridWebViewClient(this, webView);
        webChromeClient = new HybridWebChromeClient(this, webView);
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        intentExtras = getIntent().getExtras();
        // A missing or empty hybrid_url leaves hybridUrl null and shows status 6, the status used
        // for load errors. openUrl then returns at once on the empty URL.
        if (null != intentExtras && StringUtils.isNotEmpty(intentExtras.getString("hybrid_url"))) {
            hybridUrl = intentExtras.getString("hybrid_url");
            hybridTitle = intentExtras.getString("hybrid_title");
        } else {
            titleBar.setLoadViewStatus(6);
        }
        // 注册广播事件监听
        if (null == intentFilter) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(AppSetup
                    .withChannelPrefix("JLOGIN"));
            LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
                    intentFilter);
        }
    }

    @Override
    public void initListener() {
        webView.setListener(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        // Subclass hook, called after the clients are attached, where the page load begins.
        initWebView(webView);

        startLoadTimeout();

        titleBar.setOnLoadErrorListener(new TitleBarLayout.OnLoadErrorListener() {
            @Override
            public void onRetry() {
                titleBar.setLoadViewStatus(5);
                openUrl(hybridTitle, hybridUrl);
            }
        });
    }

    /**
     * Emits once after 25 seconds on the main thread. If no http page has been revealed by then,
     * it stops loading, swaps in an empty about:blank document and shows the error status with its
     * retry.
     */
    private void startLoadTimeout() {
        // 超时
        timeoutSubscription = Observable.timer(25, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (!pageLoaded) {
                            webView.stopLoading();
                            webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8",
                                    null);
                            titleBar.setLoadViewStatus(6);
                        }
                    }
                });
    }

    @Override
    protected void onActionCode(int code) {
        // Code 10001 takes the same path as the hardware back key. Code 10003 acts on the right
        // title button.
        switch (code) {
            case 10001:
                handleBackPress();
                break;
            case 10003:
                if (StringUtils.isEmpty(currentUrl)) {
                    finish();
                    return;
                }
                // A rightLabel with func "4" hands the tap to the page as a RightLabel message
                // carrying its mark.
                if (null != hybridConfig && null != hybridConfig.info && hybridConfig.info.rightLabel != null &&
                        TextUtils.equals("4", hybridConfig.info.rightLabel.func)) {
                    sendHybridMessage("RightLabel", hybridConfig.info.rightLabel.mark);
                    return;
                }
                // Otherwise the button acts on the text refreshTitleBar gave it: share, reload
                // with fresh cookies, or finish for "关闭", empty or custom text.
                if (TextUtils.equals("分享", titleBar.getRightText())) {
                    JsCaller.shareSelect(webView);
                } else if (TextUtils.equals("刷新", titleBar.getRightText())) {
                    CookieHelper.syncCookies(MainApp.appContext, currentUrl);
                    webView.reload();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * 统一设置状态栏</br>
     * 采用colors文件
     *
     * @param color
     */
    @Override
    public void setStatusBarColor(int color) {
        setStatusBarColorWithTitle(color);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks in order: no page or a non-http page finishes. A leftLabel with func "2" and a mark
     * sends a LeftLabel message to the page and stays. A root page finishes, opening
     * MainTabActivity if it is not in the stack. Otherwise it goes back in history until it
     * reaches hybridUrl.
     */
    private void handleBackPress() {
        if (StringUtils.isEmpty(currentUrl)) {
            finish();
            return;
        }
        if (!currentUrl.startsWith("http")) {
            finish();
            return;
        }
        if (null != hybridConfig && null != hybridConfig.info &&
                hybridConfig.info.leftLabel != null &&
                StringUtils.isNotEmpty(hybridConfig.info.leftLabel.mark) &&
                TextUtils.equals(hybridConfig.info.leftLabel.func, "2")) {
            // 点击关闭按钮执行的js回调
            sendHybridMessage("LeftLabel", hybridConfig.info.leftLabel.mark);
            refreshTitleBar();
        } else {
            if (rootPage) {
                if (!ActivityStack.getInstance().hasActivity("MainTabActivity")) {
                    startPage(MainTabActivity.class);
                }
                finish();
            } else {
                if (webView.canGoBack()) {
                    // Back on the starting URL finishes even when history remains, for example
                    // entries left before the start page.
                    if (TextUtils.equals(currentUrl, hybridUrl)) {
                        finish();
                        return;
                    }
                    webView.goBack();
                    // Re-applies the existing config after going back. The config is not tied to
                    // the page being returned to.
                    if (null != hybridConfig) {
                        refreshTitleBar();
                    }
                } else {
                    if (!ActivityStack.getInstance().hasActivity("MainTabActivity")) {
                        startPage(MainTabActivity.class);
                    }
                    finish();
                }
            }
        }
    }

    private void fetchTitle(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Overwrites hybridTitle even when the lookup yields nothing, but the title bar only
        // changes for a non-empty title.
        hybridTitle = PageUrlBuilder.getInstance().getTitle(url);
        if (!StringUtils.isNotEmpty(hybridTitle)) {
            return;
        }
        titleBar.setTitleBarInfo(hybridTitle);
    }

    /**
     * Without a network connection it shows status 2 and loads nothing. Otherwise it sets the user
     * agent, lets a title from PageUrlBuilder override the given one, builds the final URL, stores
     * it as both hybridUrl and currentUrl, and syncs cookies for it before loading, so the first
     * request carries them. Exceptions are only printed.
     */
    public void openUrl(String title, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // 设置标题
        titleBar.setTitleBarInfo(title);
        // 判断是否有网络
        if (!NetworkUtils.isAvailable(MainApp.appContext)) {
            titleBar.setLoadViewStatus(2);
            return;
        }
        // 处理url
        try {
            String userAgent = PageUrlBuilder.getInstance().getUserAgent();
            CookieHelper.appendUserAgent(webView, url, userAgent);
            fetchTitle(url);
            url = PageUrlBuilder.getInstance().buildUrl(url);
            hybridUrl = url;
            currentUrl = url;
            CookieHelper.syncCookies(MainApp.appContext, url);
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新标题栏状态等
     */
    private void refreshTitleBar() {
        if (null == hybridConfig) {
            return;
        }
        if (null == hybridConfig.info) {
            return;
        }
        // 标题label
        if (null != hybridConfig.info.titleLabel) {
            titleBar.setTitleBarInfo(hybridConfig.info.titleLabel.title);
        }
        // 右边label
        if (null != hybridConfig.info.rightLabel) {
            if (TextUtils.equals(hybridConfig.info.rightLabel.func, "2")) {
                titleBar.setRightText("关闭");
            } else if (TextUtils.equals(hybridConfig.info.rightLabel.func, "3")) {
                titleBar.setRightText("刷新");
            } else if (TextUtils.equals(hybridConfig.info.rightLabel.func, "0")) {
                titleBar.setRightText("");
            } else if (TextUtils.equals(hybridConfig.info.rightLabel.func, "1")) {
                titleBar.setRightText("分享");
            } else {
                titleBar.setRightText(hybridConfig.info.rightLabel.title);
            }
        }
        // 左边label
        if (null != hybridConfig.info.leftLabel) {
            if (TextUtils.equals(hybridConfig.info.leftLabel.func, "0")) {
                rootPage = true;
            } else {
                rootPage = false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these request codes go to the pending plugin. Other results leave it registered.
        if (requestCode == 3021 || requestCode == 3023
                || requestCode == 3024 || requestCode ==
                4001) {
            PluginBase callback = this.pendingCallback;
            this.pendingCallback = null;
            if (null != callback) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
        // FileChooser sees every result, including the ones already handed to a plugin.
        FileChooser.getInstance().onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != webView) {
            setStatusBarColor(R.color.top_barcolor);
            // Coming back to the activity re-enables progress handling, then tells the page it is
            // visible again.
            progressTracking = true;
            webView.onResume();
            webView.onHostResume();
            // 调用返回到当前web界面的通知
            sendHybridMessage("WebAppear", "");
        }
    }

    /**
     * 调用onStop
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (null != webView) {
            webView.onHostStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webView) {
            webView.onHostPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != webView) {
            webView.onHostStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除监听
        if (null != intentFilter) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        }

        EventBus.getDefault().unregister(this);
        // Cancelling the timer keeps it from touching the WebView after it is destroyed.
        if (null != timeoutSubscription) {
            timeoutSubscription.unsubscribe();
        }
        if (null != webView) {
            webView.onHostDestroy();
            webView.removeAllViews();
            WebViewUtils.release(webView);
            webView.clearHistory();
            webView.destroy();
            // Nulling the field makes the handler, the login receiver and the lifecycle methods
            // skip the WebView from now on.
            webView = null;
        }
        // getDir creates the private "cache" directory if it is missing, and the whole directory
        // is then deleted on every destroy.
        FormatUtil.deleteDir(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
    }

    /**
     * 拍照弹窗
     */
    public void showPhotoDialog() {
        if (!photoDialogReady) {
            return;
        }
        final SelectDialog dialog = new SelectDialog(this);
        dialog.setOnSelectListener(new SelectDialog.OnSelectListener() {
            @Override
            public void onFirstClick() {
                photoDialogReady = true;
                dialog.dismiss();
                CameraHelper.takePhoto(DlSelfHybridWebViewActivity.this);
            }

            @Override
            public void onSecondClick() {
                photoDialogReady = true;
                dialog.dismiss();
                CameraHelper.pickPhoto(DlSelfHybridWebViewActivity.this);
            }

            @Override
            public void onCancelClick() {
                photoDialogReady = true;
                dialog.dismiss();
            }

            @Override
            public void onClose() {
                photoDialogReady = true;
                dialog.dismiss();
            }
        });
        // Cleared before show, so a repeat request while the dialog is open returns early.
        photoDialogReady = false;
        dialog.setItemTexts("拍照", "从手机相册选择");
        dialog.show();
    }

    /**
     * Builds the message with platform "Android", the given type, and info carrying the mark with
     * code 1, then sends it as JSON through JsCaller. For example, onResume sends type "WebAppear"
     * with an empty mark.
     */
    private void sendHybridMessage(String type, String mark) {
        if (null == hybridMessage) {
            hybridMessage = new JsCallBankConfig();
        }
        hybridMessageInfo = new JsCallBankConfig.JsWebInfo();
        hybridMessage.platform = "Android";
        hybridMessage.type = type;
        hybridMessageInfo.mark = mark;
        hybridMessageInfo.code = 1;
        hybridMessage.info = hybridMessageInfo;
        JsCaller.sendCallbackResult(webView, GsonUtils.toJson(hybridMessage));
    }

    @Override
    public Activity getHostActivity() {
        return ObjectUtils.getActivity(new WeakReference<>(this));
    }

    /**
     * Returns true for every recognised action and null for an empty or unknown one.
     * DlSelfOpenWebViewActivity delegates straight to this method.
     */
    @Override
    public Object handleCall(String action, String data) {
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        if (TextUtils.equals(action, "message_hybrid_set_config")) {
            hybridConfig = GsonUtils.fromJson(data, WebConfigResponse.class);
            // The config is stored at once, but the title bar is updated through handler message
            // 2.
            handler.sendEmptyMessage(2);
            return true;
        } else if (TextUtils.equals(action, "message_hybrid_set_cameraAndAlbum")) {
            showPhotoDialog();
            return true;
        } else if (TextUtils.equals(action, "hybrid_message_client_on_page_doUpdateVisitedHistory")) {
            currentUrl = data;
            return true;
        } else if (TextUtils.equals(action, "hybrid_message_client_on_page_received_error")) {
            webView.stopLoading();
            titleBar.setLoadViewStatus(6);
            return true;
        } else if (TextUtils.equals(action, "hybird_message_client_on_page_received_title")) {
            // A page-supplied config takes precedence over the document title. Otherwise the title
            // changes and the right text stays.
            if (null != hybridConfig && null != hybridConfig.info) {
                refreshTitleBar();
            } else if (StringUtils.isNotEmpty(data)) {
                titleBar.setTitleAndRightText(data, titleBar.getRightText());
            }
            return true;
        } else if (TextUtils.equals(action, "hybrid_message_client_on_webview_progress_change")) {
            // After a 100 report, later reports are ignored until handler case 1 or onResume turns
            // tracking back on.
            if (!progressTracking) {
                return true;
            }
            // For example, "45" shows the bar and sets 45 on both bars, while "100" hides it and
            // schedules the reveal in 800 ms. Removing pending reveals first collapses repeated
            // 100 reports into one.
            if (NumberUtils.parseInt(data) == 100) {
                progressBar.setVisibility(View.GONE);
                progressTracking = false;
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 800);
            } else {
                if (View.VISIBLE != progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                titleBar.setProgressBarProgress(NumberUtils.parseInt(data));
                progressBar.setProgress(NumberUtils.parseInt(data));
            }
            return true;
        }
        return null;
    }

    @Override
    public void registerPlugin(PluginBase callback) {
        // Replaces any earlier pending callback, which then never receives a result.
        this.pendingCallback = callback;
    }

    @Override
    public void onClickEvent(View v) {

    }

    public abstract void initWebView(CustomSelfBaseWebView webView);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OcrResult ocrResult) {
        // Only a success result consumes the callback. Anything else leaves it waiting.
        if (TextUtils.equals(ocrResult.getText(), OcrResult.successCode)) {
            PluginBase callback = this.pendingCallback;
            this.pendingCallback = null;
            if (null != callback) {
                callback.invokeMethod("gnh_hybrid_get_ocr", OcrResult.successCode);
            }
        }
    }

    // 活体返回结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LivenessResult livenessResult) {
        // Both the liveness id and the path must equal SUCCESS_KEY before the callback is
        // consumed.
        if (TextUtils.equals(livenessResult.getLivenessId(), LivenessResult.SUCCESS_KEY)) {
            if (!TextUtils.equals(livenessResult.getPath(), LivenessResult.SUCCESS_KEY)) {
                return;
            }
            PluginBase callback = this.pendingCallback;
            this.pendingCallback = null;
            if (null != callback) {
                callback.invokeMethod("gnh_hybrid_get_living", LivenessResult.SUCCESS_KEY);
            }
        }
    }
}
