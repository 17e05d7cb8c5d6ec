/*
 * Hosts a web page and keeps the native title bar, back handling and progress in step with it.
 * Setup expects initData to create the web view and its clients and initView to read
 * hybrid_url/hybrid_title and register the login receiver before initListener wires the clients,
 * lets the subclass's attachWebView start loading and arms an 18-second timeout. The page reports
 * back through callMethod, whose string messages update currentUrl, the navigation config and the
 * progress bar, with a Handler running config application and the load-finished step. Back presses
 * and title-bar actions read the shared currentUrl, webConfig and the leftHidden/rightCloseEnabled
 * flags that loadPage and applyWebConfig set.
 */
package com.dl.app.hybrid.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.config.AppSetup;
import com.dl.app.hybrid.model.JsCallBankConfig;
import com.dl.app.hybrid.model.WebConfigResponse;
import com.dl.app.hybrid.params.PageUrlBuilder;
import com.dl.app.hybrid.view.CustomBaseWebView;
import com.dl.app.hybrid.web.HybridWebChromeClient;
import com.dl.app.hybrid.web.HybridWebViewClient;
import com.dl.app.ui.MainTabActivity;
import com.ui.base.BaseActivity;
import com.ui.stack.ActivityStack;
import com.ui.widget.TitleBarLayout;
import com.utils.common.FormatUtil;
import com.utils.common.GsonUtils;
import com.utils.common.NetworkUtils;
import com.utils.common.ObjectUtils;
import com.utils.common.NumberUtils;
import com.utils.common.StringUtils;
import com.utils.common.WebViewUtils;
import com.drarovan.cookie.WebSessionHelper;
import com.drarovan.plugin.JsInvoker;
import com.drarovan.plugin.JsPlugin;
import com.drarovan.plugin.PluginHost;
import com.drarovan.util.FileChooser;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class DlHybridWebViewActivity extends BaseActivity implements PluginHost {

    /**
     * Set by loadPage to the built URL, then replaced whenever the page reports a history update;
     * back and right-button logic read it.
     */
    private String currentUrl;
    /**
     * First the hybrid_url extra, then overwritten in loadPage with the built form so
     * handleBackPress can compare currentUrl against it.
     */
    public String hybridUrl;
    public String title;
    private Bundle intentExtras;

    private CustomBaseWebView webView;
    private ProgressBar progressBar;

    private WebConfigResponse webConfig;
    private HybridWebViewClient webViewClient;
    private HybridWebChromeClient webChromeClient;

    private Subscription timeoutSubscription;
    private JsCallBankConfig jsRequest;
    private JsCallBankConfig.JsWebInfo jsInfo;

    private IntentFilter intentFilter;
    /**
     * Only handler message 1 sets this; the timeout blanks the page while it is still false.
     */
    private boolean pageLoaded = false;
    /**
     * Set from the APP_CFG_Right=2 URL flag or a right label with func "2"; makes applyTitleConfig
     * show 关闭.
     */
    private boolean rightCloseEnabled = false;
    /**
     * Set from the APP_CFG_Left=1 URL flag or a left label with func "0"; when true, a back press
     * leaves the activity instead of using web history.
     */
    private boolean leftHidden = false;
    /**
     * Gate for progress messages: closed when progress reaches 100, reopened by handler message 1
     * or onResume, so reports arriving in between are ignored.
     */
    private boolean progressActive = true;

    /**
     * The one plugin waiting for a result with request code 4001.
     */
    private JsPlugin x5Callback;

    @Override
    public void initLayout() {
        // --> 输入框顶起webview
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentLayout(R.layout.activity_web_view);

    }

    @Override
    public void initData() {
        webView = findViewById(R.id.market_web);
        progressBar = findViewById(R.id.myProgressBar);
        titleBar.setLoadViewStatus(5);

        webViewClient = new HybridWebViewClient(this, webView);
        webChromeClient = new HybridWebChromeClient(this, webView);
    }

    @Override
    public void initView() {
        intentExtras = getIntent().getExtras();
        // Without a non-empty hybrid_url extra, hybridUrl stays null and status 6 is shown;
        // loadPage then returns at once on the empty URL.
        if (intentExtras != null && StringUtils.isNotEmpty(intentExtras.getString("hybrid_url"))) {
            hybridUrl = intentExtras.getString("hybrid_url");
            title = intentExtras.getString("hybrid_title");
        } else {
            titleBar.setLoadViewStatus(6);
        }

        // Registering only while intentFilter is null keeps the receiver from being added twice,
        // and onDestroy uses the same field to decide whether to unregister.
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(AppSetup.withChannelPrefix("JLOGIN"));
            LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
        }
    }

    @Override
    public void initListener() {
        // hybrid js回调java的注册，注意前端和android的协定，method 和参数
        webView.setPluginHost(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        // Must follow the client setup because the subclass may start loading here;
        // DlOpenWebViewActivity calls loadPage(title, hybridUrl).
        attachWebView(webView);

        startLoadTimeout();

        titleBar.setOnLoadErrorListener(new TitleBarLayout.OnLoadErrorListener() {
            @Override
            public void onRetry() {
                titleBar.setLoadViewStatus(5);
                // Retries with the stored title and hybridUrl, which after a first loadPage is
                // already the built URL.
                loadPage(title, hybridUrl);
            }
        });

    }

    public abstract void attachWebView(CustomBaseWebView webView);

    /**
     * Fires once on the main thread after 18 s; if message 1 has not set pageLoaded by then,
     * loading stops, an empty document replaces the page and status 6 is shown. The subscription
     * is kept so onDestroy can cancel it.
     */
    private void startLoadTimeout() {
        // 18秒后仍未加载完成则显示错误页
        timeoutSubscription = Observable.timer(18L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (!pageLoaded) {
                    webView.stopLoading();
                    webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
                    titleBar.setLoadViewStatus(6);
                }
            }
        });
    }

    @Override
    protected void onActionCode(int eventCode) {
        // 10001 runs the same back logic as the hardware back key; 10003 acts on the right-hand
        // title entry.
        switch (eventCode) {
            case 10001:
                handleBackPress();
                break;
            case 10003:
                if (StringUtils.isEmpty(currentUrl)) {
                    finish();
                    return;
                }

                // A right label with func "4" takes precedence over every text-based choice and
                // only reports its mark to the page as a RightLabel event.
                if (webConfig != null && webConfig.info != null && webConfig.info.rightLabel != null && TextUtils.equals("4", webConfig.info.rightLabel.func)) {
                    sendWebEvent("RightLabel", webConfig.info.rightLabel.mark);
                } else if (StringUtils.normalize(currentUrl).contains("APP_CFG_Right=1") || TextUtils.equals("分享", titleBar.getRightText())) {
                    // 分享
                    JsInvoker.callShareSelect(webView);
                } else if (TextUtils.equals("刷新", titleBar.getRightText())) {
                    // 刷新
                    WebSessionHelper.syncCookies(MainApp.appContext, currentUrl);
                    // Cookies are synced for currentUrl before the reload; any other right text,
                    // including 关闭 or an empty one, falls through to finish.
                    webView.reload();
                } else {
                    // 关闭
                    finish();
                }
                break;
        }
    }

    @Override
    public void setStatusBarColor(int color) {
        setStatusBarColorWithTitle(color);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled and consumed; repeats go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * Checks run in order: no URL or a non-http URL finishes at once; a left label with func "2"
     * and a mark sends a LeftLabel event and stays; the APP_CFG_Left=1 flag or leftHidden leaves;
     * otherwise web history decides.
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

        if (webConfig != null && webConfig.info != null && webConfig.info.leftLabel != null
                && StringUtils.isNotEmpty(webConfig.info.leftLabel.mark) && TextUtils.equals(webConfig.info.leftLabel.func, "2")) {
            // 返回铵钮回调
            sendWebEvent("LeftLabel", webConfig.info.leftLabel.mark);

            applyWebConfig();
        } else if (currentUrl.contains("APP_CFG_Left=1") || leftHidden) {
            // MainTabActivity is started first when it is not on the stack, so finishing leaves it
            // behind this screen.
            if (!ActivityStack.getInstance().hasActivity("MainTabActivity")) {
                startPage(MainTabActivity.class);
            }
            finish();
        } else if (webView.canGoBack()) {
            // Back at the start URL, the activity finishes even if the web view still has history.
            if (TextUtils.equals(currentUrl, hybridUrl)) {
                finish();
                return;
            }
            webView.goBack();

            // goBack keeps webConfig, so the title bar is re-applied from the last config
            // received.
            if (webConfig != null) {
                applyWebConfig();
            }
        } else {
            if (!ActivityStack.getInstance().hasActivity("MainTabActivity")) {
                startPage(MainTabActivity.class);
            }
            finish();
        }
    }

    /**
     * Takes the title for the URL from PageUrlBuilder and sets the right text to 分享 for
     * APP_CFG_Right=1, else 关闭 when rightCloseEnabled, else empty; it relies on loadPage having
     * set rightCloseEnabled for the same URL first.
     */
    private void applyTitleConfig(String url) {
        if (StringUtils.isEmpty(url))
            return;

        title = PageUrlBuilder.getInstance().getTitle(url);
        if (StringUtils.isNotEmpty(title)) {
            titleBar.setTitleBarInfo(title);
        }
        if (StringUtils.normalize(url).contains("APP_CFG_Right=1")) {
            titleBar.setRightText("分享");
        } else if (rightCloseEnabled) {
            titleBar.setRightText("关闭");
        } else {
            titleBar.setRightText("");
        }
    }


    /****************************加载页面******************************************/
    public void loadPage(String title, String url) {
        // An empty URL does nothing, not even a title update; with no network only the title and
        // status 2 are set and nothing loads.
        if (StringUtils.isEmpty(url))
            return;

        titleBar.setTitleBarInfo(title);

        if(!NetworkUtils.isAvailable(MainApp.appContext)) {
            titleBar.setLoadViewStatus(2);
            return;
        }

        try {
            // 设置UA和渠道
            String channel = PageUrlBuilder.getInstance().getChannel();
            WebSessionHelper.setUserAgent(webView, url, channel);

            // Both URL flags are read before applyTitleConfig because it uses rightCloseEnabled;
            // e.g. "...?APP_CFG_Right=2" gives the right text 关闭, and "...?APP_CFG_Left=1" makes
            // back leave the activity.
            if (StringUtils.normalize(url).contains("APP_CFG_Left=1")) {
                leftHidden = true;
            } else {
                leftHidden = false;
            }
            if (StringUtils.normalize(url).contains("APP_CFG_Right=2")) {
                rightCloseEnabled = true;
            } else {
                rightCloseEnabled = false;
            }

            applyTitleConfig(url);
            // currentUrl and hybridUrl both take the built form, so handleBackPress compares
            // against it, not the raw argument.
            currentUrl = PageUrlBuilder.getInstance().build(url);
            hybridUrl = currentUrl;

            WebSessionHelper.syncCookies(MainApp.appContext, currentUrl);
            webView.loadUrl(currentUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the page-supplied config onto the title bar. Right func "2" shows 关闭 and sets
     * rightCloseEnabled, "3" shows 刷新, "0" empty, "1" or the APP_CFG_Right=1 flag 分享, and any
     * other value the label's own title. Left func "0" sets leftHidden and any other value clears
     * it. A missing label leaves its state untouched.
     */
    private void applyWebConfig() {
        if (webConfig == null) {
            return;
        }

        if (webConfig.info == null) {
            return;
        }

        if (webConfig.info.titleLabel != null) {
            titleBar.setTitleBarInfo(webConfig.info.titleLabel.title);
        }

        if (webConfig.info.rightLabel != null) {
            // Cleared first so only func "2" leaves close enabled after this call.
            rightCloseEnabled = false;

            if (TextUtils.equals(webConfig.info.rightLabel.func, "2")) {
                titleBar.setRightText("关闭");
                rightCloseEnabled = true;
            } else if (TextUtils.equals(webConfig.info.rightLabel.func, "3")) {
                titleBar.setRightText("刷新");
            } else if (TextUtils.equals(webConfig.info.rightLabel.func, "0")) {
                titleBar.setRightText("");
            } else {
                if (StringUtils.normalize(currentUrl).contains("APP_CFG_Right=1") || TextUtils.equals(webConfig.info.rightLabel.func, "1")) {
                    // 分享
                    titleBar.setRightText("分享");
                } else {
                    titleBar.setRightText(webConfig.info.rightLabel.title);
                }
            }
        }

        if (webConfig.info.leftLabel != null) {
            if (TextUtils.equals(webConfig.info.leftLabel.func, "0")) {
                leftHidden = true;
            } else {
                leftHidden = false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The stored plugin is cleared before delivery, so one pending plugin gets at most one
        // result; other codes leave it in place, and FileChooser sees every result.
        if (requestCode == 4001) {
            JsPlugin plugin = x5Callback;
            x5Callback = null;
            if (plugin != null) {
                plugin.onActivityResult(requestCode, resultCode, data);
            }
        }

        FileChooser.getInstance().onActivityResult(requestCode, resultCode, data, this);
    }

    // 刷新页面
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (StringUtils.isNotEmpty(action)) {
                if (action.equals(AppSetup.withChannelPrefix("JLOGIN"))) {
                    // The reload is posted to the UI thread after status 5 and a cookie sync;
                    // webView is checked again inside because onDestroy may null it before the
                    // runnable runs.
                    if (webView != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titleBar.setLoadViewStatus(5);
                                WebSessionHelper.syncCookies(MainApp.appContext, currentUrl);
                                if (webView != null) {
                                    webView.reload();
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            this.setStatusBarColor(R.color.top_barcolor);

            // Resuming reopens the progress gate and tells the page it is visible again through a
            // WebAppear event.
            progressActive = true;
            webView.onResume();
            webView.onHostResume();
            //主动发送出现事件
            sendWebEvent("WebAppear", "");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (webView != null) {
            webView.onHostStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (webView != null) {
            webView.onHostPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (webView != null) {
            webView.onHostStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver and timer are stopped before the web view is destroyed, and webView is
        // nulled so the receiver's and handler's null checks skip it; the app's private "cache"
        // directory is deleted last.
        super.onDestroy();

        if (intentFilter != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        }

        if (timeoutSubscription != null) {
            timeoutSubscription.unsubscribe();
        }

        if (webView != null) {
            webView.clearPendingCallbacks();
            webView.removeAllViews();

            WebViewUtils.release(webView);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }

        FormatUtil.deleteDir(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
    }

    /**
     * Each call builds a new payload whose type names the event, whose mark is echoed back and
     * whose code is always 1, then serializes it with Gson for JsInvoker; e.g. a back press with
     * left mark "m" sends type "LeftLabel", mark "m".
     */
    private void sendWebEvent(String type, String mark) {
        jsRequest = new JsCallBankConfig();
        jsInfo = new JsCallBankConfig.JsWebInfo();
        jsRequest.platform = "Android";
        jsRequest.type = type;
        jsInfo.mark = mark;
        jsInfo.code = 1;
        jsRequest.info = jsInfo;

        JsInvoker.sendCallbackResult(webView, GsonUtils.toJson(jsRequest));
    }

    @Override
    public Activity getHostActivity() {
        return ObjectUtils.unwrap(new WeakReference<Activity>(this));
    }

    /**
     * Returns true for a handled message and null for an empty or unknown method, so callers can
     * tell the two apart.
     */
    @Override
    public Object callMethod(String method, String params) {
        if (TextUtils.isEmpty(method)) {
            return null;
        }

        if (TextUtils.equals(method, "message_hybrid_set_config")) {
            // web端传入的导航数据
            webConfig = GsonUtils.fromJson(params, WebConfigResponse.class);
            // The config is applied through handler message 2 instead of directly, so the
            // title-bar work runs on the handler's looper.
            handler.sendEmptyMessage(2);
            return true;
        }
        if (TextUtils.equals(method, "hybrid_message_client_on_page_doUpdateVisitedHistory")) {
            // 处理返回
            currentUrl = params;
            return true;
        }
        if (TextUtils.equals(method, "hybrid_message_client_on_page_received_error")) {
            webView.stopLoading();
            titleBar.setLoadViewStatus(6);
            return true;
        }
        if (TextUtils.equals(method, "hybird_message_client_on_page_received_title")) {
            // A received config takes precedence over the page's own title; without one the title
            // text is replaced and the right text kept.
            if (webConfig != null && webConfig.info != null) {
                applyWebConfig();
            } else {
                if (StringUtils.isNotEmpty(params)) {
                    titleBar.setTitleAndRightText(params, titleBar.getRightText());
                }
            }
            return true;
        }
        if (TextUtils.equals(method, "hybrid_message_client_on_webview_progress_change")) {
            // Ignored while the gate is closed, that is between reaching 100 and handler message
            // 1.
            if (!progressActive)
                return true;

            // 处理进度条
            if (NumberUtils.parseInt(params) == 100) {
                // At 100 the bar hides, the gate closes and message 1 is scheduled 800 ms later;
                // pending 1s are removed first so repeated 100 reports give one delayed message.
                progressBar.setVisibility(View.GONE);

                progressActive = false;

                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 800);
            } else {

                // Every report below 100 rechecks the network; with none the load stops and status
                // 2 is shown.
                if (!NetworkUtils.isAvailable(MainApp.appContext)) {
                    webView.stopLoading();
                    titleBar.setLoadViewStatus(2);
                    return true;
                }

                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                // E.g. "45" sets both the title-bar progress and the bar to 45.
                titleBar.setProgressBarProgress(NumberUtils.parseInt(params));
                progressBar.setProgress(NumberUtils.parseInt(params));
            }
            return true;
        }
        return null;
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * constructing the activity; message 1 completes a load, message 2 applies webConfig.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressActive = true;
                    // Only an http URL counts as loaded: then the web view is shown, status 0 set,
                    // the title bar hidden for APP_CFG_Nonavi=1, and pageLoaded set so the timeout
                    // leaves the page alone; otherwise only the gate reopens.
                    if (webView != null && StringUtils.isNotEmpty(webView.getUrl()) && webView.getUrl().startsWith("http")) {
                        webView.setVisibility(View.VISIBLE);
                        titleBar.setLoadViewStatus(0);

                        if (StringUtils.isNotEmpty(currentUrl) && StringUtils.normalize(currentUrl).contains("APP_CFG_Nonavi=1")) {
                            titleBar.setTitleBarVisible(View.GONE);
                        }

                        pageLoaded = true;
                    }
                    break;
                case 2:
                    applyWebConfig();
                    break;
            }
        }
    };

    @Override
    public void addPlugin(JsPlugin plugin) {
        // Only the latest plugin is kept; a second call before a 4001 result replaces the first.
        x5Callback = plugin;
    }
}
