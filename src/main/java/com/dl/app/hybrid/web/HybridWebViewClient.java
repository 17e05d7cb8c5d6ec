/*
 * Watches navigation and load events for the hybrid web view and reports them to the PluginHost
 * through named callMethod messages. Non-http urls are routed instead of loaded: tel: links dial
 * and other schemes go through WebRouter. While offline, every navigation is consumed with a
 * toast. On an error the page is replaced by an empty about:blank document and the host is told,
 * so the host's delayed load check then finds a non-http url.
 */
package com.dl.app.hybrid.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.hybrid.params.IntentUtils;
import com.dl.app.hybrid.params.UrlBuilder;
import com.dl.app.hybrid.view.CustomBaseWebView;
import com.dl.app.router.handler.HybridRouteHandler;
import com.fendarel.WebRouter;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.utils.common.NetworkUtils;
import com.utils.common.StringUtils;
import com.drarovan.cookie.WebSessionHelper;
import com.drarovan.plugin.PluginHost;
import com.drarovan.plugin.PluginManager;
import com.ui.stack.ToastUtil;

import java.util.Map;

/**
 * 自定义WebViewClient
 */
public class HybridWebViewClient extends WebViewClient {

    private PluginHost listener;
    private CustomBaseWebView webView;

    public HybridWebViewClient(PluginHost listener, CustomBaseWebView webView) {
        this.listener = listener;
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (this.webView != null) {
            PluginManager pluginManager = this.webView.getPluginManager();
            if (pluginManager != null) {
                // At every page start, this calls onDestroy on the plugin manager of the web view
                // passed to the constructor.
                pluginManager.onDestroy();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView v, String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        // The host is told about the url before openUrl decides whether it is consumed.
        if (listener != null)
            listener.callMethod("hybrid_message_client_on_page_shouldOverrideUrlLoading", url);
        // Returning true stops the web view from loading the url. With no listener it returns
        // false and the web view loads it.
        return listener != null && openUrl(listener.getHostActivity(), url);
    }


    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
            SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description,
            String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // Replaces the error page with an empty document whose url is about:blank, a url the
        // progress and history callbacks skip because it is not http.
        webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
        if (listener != null)
            listener.callMethod("hybrid_message_client_on_page_received_error", failingUrl);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (webView == null) {
            return;
        }
        // Turns image loading on once a page finishes, if it was off, so later pages load images
        // automatically.
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        super.doUpdateVisitedHistory(webView, url, isReload);
        if (StringUtils.isEmpty(url)) {
            return;
        }

        // Only http urls reach the host, so the host's url field never becomes a custom scheme or
        // about:blank.
        if (!url.startsWith("http")) {
            return;
        }

        if (listener != null) {
            listener.callMethod("hybrid_message_client_on_page_doUpdateVisitedHistory", url);
        }
    }

    /**
     * Returns true (consumed) when offline, for tel: urls and for any other non-http url, and
     * false for http urls so the web view loads them. For example, "tel:123" dials and returns
     * true, while an https url returns false. Cookies are synced before the scheme is checked.
     */
    private boolean openUrl(Activity activity, String url) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (activity != null && !activity.isFinishing()) {
                ToastUtil.showTipsToast(activity,
                        MainApp.appContext.getString(R.string.network_is_not_available), false);
            }
            // Offline navigation is consumed even for http urls, so nothing loads. The toast shows
            // only while the activity is alive.
            return true;
        }
        boolean handled = false;
        if (StringUtils.isNotEmpty(url)) {
            WebSessionHelper.syncCookies(MainApp.appContext,url);
            try {
                if (url.startsWith("tel:")) {
                    try {
                        IntentUtils.dialPhone(activity, url);
                        handled = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Still reported as handled, so the web view never tries to load a tel:
                        // url itself.
                        handled = true;
                    }
                } else if (!url.startsWith("http")) {
                    try {
                        // A hybrid-scheme url with r_browser=1 finishes the current activity
                        // before the url is routed.
                        if (url.startsWith(HybridRouteHandler.HYBRID_SCHEME)) {
                            Map<String, String> wapParams = UrlBuilder.parseParams(Uri.parse(url));
                            if (TextUtils.equals(wapParams.get("r_browser"), "1")) {
                                activity.finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        WebRouter.createWithUri(url).open();
                        handled = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Marked handled even when routing fails, so an unroutable scheme is never
                        // passed to the web view.
                        handled = true;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return handled;
    }
}
