/*
 * Hosts one hybrid web page in a fragment. It reads a title and url from its arguments, attaches
 * the two client classes to the web view with itself as PluginHost, then loads the url after
 * rebuilding it, setting the user agent and syncing cookies. The clients report back through
 * callMethod by string name: progress reports drive the progress bar and, at 100, a delayed check
 * decides whether the page counts as loaded; history updates replace url so that retries go to the
 * latest page; errors set the title bar's load status. loadFailed and pageLoading are shared
 * between these callbacks and the resume/show lifecycle, which reloads a failed page and posts a
 * "WebAppear" event to the page.
 */
package com.dl.app.hybrid.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.config.AppSetup;
import com.dl.app.hybrid.model.JsCallBankConfig;
import com.dl.app.hybrid.params.PageUrlBuilder;
import com.dl.app.hybrid.view.CustomBaseWebView;
import com.dl.app.hybrid.web.HybridWebChromeClient;
import com.dl.app.hybrid.web.HybridWebViewClient;
import com.dl.app.prefs.SharedPrefs;
import com.ui.base.BaseFragment;
import com.ui.widget.TitleBarLayout;
import com.utils.common.NumberUtils;
import com.utils.common.GsonUtils;
import com.utils.common.NetworkUtils;
import com.utils.common.ObjectUtils;
import com.utils.common.StringUtils;
import com.drarovan.cookie.WebSessionHelper;
import com.drarovan.plugin.JsInvoker;
import com.drarovan.plugin.JsPlugin;
import com.drarovan.plugin.PluginHost;

import java.lang.ref.WeakReference;

public class HybridFragment extends BaseFragment implements PluginHost {

    /**
     * url starts as the argument value and is replaced by the built url in loadUrl and by each
     * http url the client reports as visited, so a retry or a login reload targets the current
     * page rather than the first one.
     */
    private String title = "", url = "";
    private CustomBaseWebView webView;
    private HybridWebViewClient webViewClient;
    private HybridWebChromeClient webChromeClient;
    private IntentFilter loginFilter;
    private ProgressBar progressBar;
    /**
     * Set by offline checks, load failures and a post-load check that finds no http url;
     * onHiddenChanged reloads only while it is true.
     */
    private boolean loadFailed;
    private SharedPrefs config;
    /**
     * Gates progress reports in callMethod: it turns false once progress reaches 100 and back to
     * true on resume, on show and in the delayed check, so later loads drive the bar again.
     */
    private boolean pageLoading = true;
    private JsCallBankConfig.JsWebInfo webInfo;
    private JsCallBankConfig callbackConfig;

    /**
     * The argument keys must match the ones initView reads back.
     */
    public static HybridFragment newInstance(String title, String url) {
        HybridFragment fragment = new HybridFragment();
        Bundle args = new Bundle();
        args.putString("hybrid_title", title);
        args.putString("hybrid_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles message 1, sent 800 ms after progress hits 100. An http url on the web view makes it
     * visible and clears loadFailed; any other url, such as the about:blank the client loads after
     * an error, marks the load as failed.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                pageLoading = true;
                if (webView != null && StringUtils.isNotEmpty(webView.getUrl()) && webView.getUrl()
                        .startsWith("http")) {
                    webView.setVisibility(View.VISIBLE);
                    titleBar.setLoadViewStatus(0);
                    loadFailed = false;
                } else {
                    titleBar.setLoadViewStatus(6);
                    loadFailed = true;
                }
            }

        }
    };


    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initData() {
        webView = titleBar.findViewById(R.id.market_web);
        progressBar = titleBar.findViewById(R.id.myProgressBar);
        titleBar.setLoadViewStatus(5);
        // Both clients take this fragment as PluginHost; initListener attaches them, so it needs
        // initData to have run first.
        webViewClient = new HybridWebViewClient(this, webView);
        webChromeClient = new HybridWebChromeClient(this, webView);
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("hybrid_title");
            url = bundle.getString("hybrid_url");
        }
        config = SharedPrefs.getDefault();
        // The null check keeps the receiver from being registered twice if initView runs again;
        // onDestroy uses the same field to decide whether to unregister.
        if (loginFilter == null) {
            loginFilter = new IntentFilter();
            loginFilter.addAction(AppSetup.withChannelPrefix("JLOGIN"));
            LocalBroadcastManager.getInstance(activity)
                    .registerReceiver(loginReceiver, loginFilter);
        }
    }

    @Override
    public void initListener() {
        // 交互拓展接口
        webView.setPluginHost(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // The first load uses the raw argument url, which loadUrl then replaces with the built
        // one.
        loadUrl(url);
        // 刷新重新加载
        titleBar.setOnLoadErrorListener(new TitleBarLayout.OnLoadErrorListener() {

            @Override
            public void onRetry() {
                titleBar.setLoadViewStatus(5);
                // Retries with the current url field, i.e. the last built or visited url.
                loadUrl(url);
            }
        });

    }

    @Override
    public void onClickEvent(View view) {

    }

    /**
     * Offline, it only shows a failure and returns without touching the web view or the url.
     * Otherwise cookies are synced for the built url before loadUrl so the first request carries
     * them; any exception sets status 6 and leaves loadFailed unchanged.
     */
    private void loadUrl(String url) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            // The failure display touches titleBar, so it is shown only while the fragment is
            // attached.
            if (isAdded()) {
                showLoadFailure();
            }
            return;
        }
        try {
            this.url = PageUrlBuilder.getInstance().build(url);
            webView.getSettings().setUserAgentString(config.getString("user_agent"));
            WebSessionHelper.syncCookies(MainApp.appContext, this.url);
            webView.loadUrl(this.url);
        } catch (Exception e) {
            titleBar.setLoadViewStatus(6);
        }
    }


    /**
     * Rechecks the network to pick one of two failure statuses; both paths mark the load as
     * failed.
     */
    private void showLoadFailure() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            titleBar.setLoadViewStatus(2);
            loadFailed = true;
        } else {
            titleBar.setLoadViewStatus(3);
            loadFailed = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.onHostPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip all work here; onHiddenChanged performs the same steps when the
        // fragment is shown.
        if (hidden) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        updateTitleBar();
        if (webView != null) {
            // Re-enables progress handling so a reload after resuming updates the bar.
            pageLoading = true;
            webView.onResume();
            postEvent("WebAppear", "");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (this.hidden) {
            return;
        }

        updateTitleBar();
        if (webView != null) {
            pageLoading = true;
            webView.onResume();
            // Shown while offline: mark the load failed and return before any reload or WebAppear
            // event.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                titleBar.setLoadViewStatus(2);
                loadFailed = true;
                return;
            }
            // Only a page whose last load failed is reloaded; a loaded page keeps its state.
            if (loadFailed) {
                titleBar.setLoadViewStatus(5);
                loadUrl(url);
            }
            postEvent("WebAppear", "");
        }

    }

    private void updateTitleBar() {
        if (StringUtils.isNotEmpty(title)) {
            setStatusBarColor(R.color.top_barcolor);
            titleBar.setTitleBarVisible(View.VISIBLE);
            titleBar.setTitleBarInfoNoBack(title);
        } else {
            setDefaultStatusBar();
            titleBar.setTitleBarVisible(View.GONE);
        }
    }

    /**
     * Sends a JSON callback to the page with platform "Android", the given type, and info holding
     * the mark with code 1. callbackConfig is reused across calls while webInfo is new each time;
     * postEvent("WebAppear", "") sends type WebAppear with an empty mark.
     */
    private void postEvent(String type, String mark) {
        if (callbackConfig == null) {
            callbackConfig = new JsCallBankConfig();
        }
        webInfo = new JsCallBankConfig.JsWebInfo();
        callbackConfig.platform = "Android";
        callbackConfig.type = type;
        webInfo.mark = mark;
        webInfo.code = 1;
        callbackConfig.info = webInfo;
        JsInvoker.sendCallbackResult(webView, GsonUtils.toJson(callbackConfig));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending load check so it cannot run against destroyed views.
        progressHandler.removeMessages(1);
        // loginFilter is non-null only after initView registered the receiver, so this unregisters
        // exactly when a registration happened.
        if (activity != null && loginFilter != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(loginReceiver);
        }
        if (webView != null) {
            webView.clearPendingCallbacks();
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
            // Nulling the field makes the handler, receiver and progress paths that check webView
            // skip it after destruction.
            webView = null;
        }
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            String actions = intent.getAction();
            if (StringUtils.isNotEmpty(actions) && actions.equals(
                    AppSetup.withChannelPrefix("JLOGIN"))
                    && webView != null) {
                // Posted to the UI thread because the title bar, cookie sync and reload all touch
                // views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.setLoadViewStatus(5);
                        //添加cookie，并刷新页面
                        WebSessionHelper.syncCookies(MainApp.appContext, url);
                        // Checked again because onDestroy may null webView between posting and
                        // running.
                        if (webView != null) {
                            webView.reload();
                        }
                    }
                });
            }
        }
    };

    @Override
    public Activity getHostActivity() {
        return ObjectUtils.getActivity(new WeakReference<>(activity));
    }

    @Override
    public void addPlugin(JsPlugin jsPlugin) {

    }

    /**
     * Dispatches messages from the two clients by name. It returns true for a handled name and
     * null for an empty or unmatched one.
     */
    @Override
    public Object callMethod(String methodName, String param) {
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }

        if (TextUtils.equals(methodName, "hybrid_message_client_on_page_doUpdateVisitedHistory")) {
            // Keeps url pointing at the latest http page; the client forwards only http urls here.
            url = param;
            return true;
        }

        if (TextUtils.equals(methodName, "hybrid_message_client_on_page_received_error")) {
            titleBar.setLoadViewStatus(6);
            return true;
        }

        if (TextUtils.equals(methodName, "hybrid_message_client_on_webview_progress_change")) {
            // After progress reached 100, further reports are ignored until pageLoading is set
            // true again.
            if (!pageLoading) {
                return true;
            }
            // For example, "45" shows the bar and sets both bars to 45, while "100" hides the bar,
            // stops handling and replaces any pending load check with one 800 ms later.
            if (NumberUtils.parseInt(param) == 100) {
                progressBar.setVisibility(View.GONE);
                pageLoading = false;
                // Removing first keeps at most one delayed check pending when 100 is reported more
                // than once.
                progressHandler.removeMessages(1);
                progressHandler.sendEmptyMessageDelayed(1, 800);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                titleBar.setProgressBarProgress(NumberUtils.parseInt(param));
                progressBar.setProgress(NumberUtils.parseInt(param));
            }
            return true;
        }
        return null;
    }

}
