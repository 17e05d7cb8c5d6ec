/*
 * Shows one web page inside a fragment and acts as the PluginHost that bridge handlers and web
 * clients call back into. initData builds the web view inside the layout's container, initView
 * reads the title and url arguments and registers a local login receiver, and initListener wires
 * the clients and starts the first load. Web client events arrive through handleCall; once
 * progress reaches 100, a delayed message decides whether to reveal the page or mark it for
 * reload. needsReload, url and progressActive are shared by the load path, the lifecycle
 * callbacks, the receiver and that handler.
 */
package com.dl.app.hybridself.page;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.base.webview.cookie.CookieHelper;
import com.base.webview.plugin.JsCaller;
import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.config.AppSetup;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.hybrid.model.JsCallBankConfig;
import com.dl.app.hybrid.params.PageUrlBuilder;
import com.dl.app.hybridself.view.CustomSelfBaseWebView;
import com.dl.app.hybridself.webclient.HybridWebChromeClient;
import com.dl.app.hybridself.webclient.HybridWebViewClient;
import com.ui.base.BaseFragment;
import com.ui.widget.TitleBarLayout;
import com.utils.common.GsonUtils;
import com.utils.common.NetworkUtils;
import com.utils.common.NumberUtils;
import com.utils.common.ObjectUtils;
import com.utils.common.StringUtils;

import java.lang.ref.WeakReference;

public class HybridWebFragment extends BaseFragment implements PluginHost {
    private SharedPrefs config;
    private CustomSelfBaseWebView webView;
    private String title = "";
    private String url = "";
    private ProgressBar progressBar;
    /**
     * Set whenever a load is judged failed and cleared only when the delayed progress check finds
     * an http page; onHiddenChanged reloads while it is set and the device is online.
     */
    private boolean needsReload;
    private HybridWebViewClient webViewClient;
    private HybridWebChromeClient webChromeClient;
    private RelativeLayout webContainer;
    /**
     * While false, progress events are ignored; it turns false at 100 percent and turns true again
     * in the delayed check or when the page becomes visible.
     */
    private boolean progressActive = true;
    private JsCallBankConfig message;
    private JsCallBankConfig.JsWebInfo messageInfo;
    /**
     * Also serves as the sign that the login receiver was registered, which onDestroy checks
     * before unregistering.
     */
    private IntentFilter loginFilter;

    public static HybridWebFragment newInstance(String title, String url) {
        HybridWebFragment fragment = new HybridWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hybrid_title", title);
        bundle.putString("hybrid_url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_basis_web_view;
    }

    @Override
    public void initData() {
        webContainer = titleBar.findViewById(R.id.market_web);
        // Built with the application context rather than the activity, then added to the container
        // at full size.
        webView = new CustomSelfBaseWebView(MainApp.appContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, layoutParams);
        progressBar = titleBar.findViewById(R.id.myProgressBar);
        titleBar.setLoadViewStatus(5);
        webViewClient = new HybridWebViewClient(this, webView);
        webChromeClient = new HybridWebChromeClient(this, webView);
    }

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            title = arguments.getString("hybrid_title");
            url = arguments.getString("hybrid_url");
        }
        config = SharedPrefs.getDefault();
        // The receiver is registered only once, even if initView runs again, because loginFilter
        // stays set.
        if (loginFilter == null) {
            loginFilter = new IntentFilter();
            loginFilter.addAction(AppSetup.withChannelPrefix("JLOGIN"));
            LocalBroadcastManager.getInstance(activity).registerReceiver(loginReceiver, loginFilter);
        }
    }

    @Override
    public void initListener() {
        // Needs the webView and clients from initData and the url from initView, so both must have
        // run first.
        webView.setListener(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        loadUrl(url);
        titleBar.setOnLoadErrorListener(new TitleBarLayout.OnLoadErrorListener() {
            @Override
            public void onRetry() {
                // Retry loads the stored url, which after a successful build is the built address
                // or the last visited one.
                titleBar.setLoadViewStatus(5);
                loadUrl(url);
            }
        });
    }

    private void loadUrl(String pageUrl) {
        // When offline, the url is left unchanged and the failure state is shown only while the
        // fragment is added.
        if (!NetworkUtils.isConnected(activity)) {
            if (isAdded()) {
                showLoadFailure();
            }
            return;
        }
        try {
            // The built address replaces the field, and the user agent and cookies are set for it
            // before the load starts; any exception shows status 6 instead.
            url = PageUrlBuilder.getInstance().build(pageUrl);
            webView.getSettings().setUserAgentString(config.getString("user_agent"));
            CookieHelper.syncCookies(MainApp.appContext, url);
            webView.loadUrl(url);
        } catch (Exception e) {
            titleBar.setLoadViewStatus(6);
        }
    }

    private void showLoadFailure() {
        // Both branches mark the page for reload; only the status shown differs, 2 when offline
        // and 3 otherwise.
        if (!NetworkUtils.isConnected(activity)) {
            titleBar.setLoadViewStatus(2);
            needsReload = true;
            return;
        } else {
            titleBar.setLoadViewStatus(3);
            needsReload = true;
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
        // A hidden fragment skips the title update, the web view resume and the WebAppear event.
        if (hidden) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        updateTitleBar();
        if (webView != null) {
            // Turns progress display back on so a load started now shows its bar, then tells the
            // page it appeared, with an empty reason.
            progressActive = true;
            webView.onResume();
            sendMessage("WebAppear", "");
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
            progressActive = true;
            webView.onResume();
            // When offline, the page is marked for reload and no WebAppear is sent; when online, a
            // pending reload runs first and then the page is told it appeared.
            if (!NetworkUtils.isConnected(activity)) {
                titleBar.setLoadViewStatus(2);
                needsReload = true;
                return;
            } else {
                if (needsReload) {
                    titleBar.setLoadViewStatus(5);
                    loadUrl(url);
                }
                sendMessage("WebAppear", "");
            }
        }
    }

    private void updateTitleBar() {
        // A non-empty title shows the bar with that title and no back button; an empty title hides
        // the bar and restores the default status bar.
        if (StringUtils.isNotEmpty(title)) {
            setStatusBarColor(R.color.top_barcolor);
            titleBar.setTitleBarVisible(View.VISIBLE);
            titleBar.setTitleBarInfoNoBack(title);
        } else {
            setDefaultStatusBar();
            titleBar.setTitleBarVisible(View.GONE);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void registerPlugin(PluginBase plugin) {

    }

    /**
     * The info is made anew for each call, so it carries the current user. code is always 1, and
     * reason travels as the mark.
     */
    private void sendMessage(String type, String reason) {
        // The wrapper object is reused and its fields are overwritten on each call. Example:
        // sendMessage("WebAppear", "") serializes platform "Android" and type "WebAppear" with an
        // empty mark.
        if (message == null) {
            message = new JsCallBankConfig();
        }
        messageInfo = new JsCallBankConfig.JsWebInfo();
        message.platform = "Android";
        message.type = type;
        messageInfo.mark = reason;
        messageInfo.code = 1;
        message.info = messageInfo;
        JsCaller.sendCallbackResult(webView, GsonUtils.toJson(message));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending progress message keeps the delayed check from running after the
        // fragment is destroyed.
        progressHandler.removeMessages(1);
        if (activity != null && loginFilter != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(loginReceiver);
        }
        if (webView != null) {
            // The web view is detached from its host, emptied and destroyed before the field is
            // cleared.
            webView.onHostDestroy();
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
            // Clearing the field makes the null checks in the receiver and onPause() skip later
            // calls.
            webView = null;
        }
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringUtils.isNotEmpty(action) && action.equals(AppSetup.withChannelPrefix("JLOGIN"))) {
                if (webView != null) {
                    // The work is posted to the UI thread, and webView is checked again inside it
                    // because onDestroy may clear the field before the runnable runs.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleBar.setLoadViewStatus(5);
                            CookieHelper.syncCookies(MainApp.appContext, url);
                            if (webView != null) {
                                webView.reload();
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    public Activity getHostActivity() {
        return ObjectUtils.unwrap(new WeakReference<Activity>(activity));
    }

    @Override
    public Object handleCall(String type, String content) {
        // Returns true for the three web client events handled here and null for an empty or
        // unknown type, which includes handler types such as message_hybrid_set_config.
        if (TextUtils.isEmpty(type)) return null;
        if (TextUtils.equals(type, "hybrid_message_client_on_page_doUpdateVisitedHistory")) {
            // Keeping the latest visited address makes retries and login reloads use the current
            // page rather than the first one.
            url = content;
            return true;
        } else if (TextUtils.equals(type, "hybrid_message_client_on_page_received_error")) {
            titleBar.setLoadViewStatus(6);
            return true;
        } else if (TextUtils.equals(type, "hybrid_message_client_on_webview_progress_change")) {
            if (!progressActive) {
                return true;
            }
            // Example: "45" shows the bar and sets both bars to 45; "100" hides the bar, stops
            // further updates and schedules the check for 800 ms later, replacing any check
            // already pending.
            if (NumberUtils.parseInt(content) == 100) {
                progressBar.setVisibility(View.GONE);
                progressActive = false;
                progressHandler.removeMessages(1);
                progressHandler.sendEmptyMessageDelayed(1, 800);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                titleBar.setProgressBarProgress(NumberUtils.parseInt(content));
                progressBar.setProgress(NumberUtils.parseInt(content));
            }
            return true;
        }
        return null;
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                progressActive = true;
                // Any address starting with "http", https included, counts as loaded; an address
                // such as about:blank shows status 6 and marks the page for reload on its next
                // reveal.
                if (webView != null && StringUtils.isNotEmpty(webView.getUrl()) && webView.getUrl().startsWith("http")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    } else {
                        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                    webContainer.setVisibility(View.VISIBLE);
                    titleBar.setLoadViewStatus(0);
                    needsReload = false;
                } else {
                    titleBar.setLoadViewStatus(6);
                    needsReload = true;
                }
            }
        }
    };
}
