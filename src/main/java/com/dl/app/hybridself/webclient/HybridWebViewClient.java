/*
 * Handles navigation and load events for a CustomSelfBaseWebView and reports them to its
 * PluginHost as named messages. Each new page resets all plugins. Link clicks go through
 * handleUrl, which either lets the WebView load the link, opens the dialer, or passes the link to
 * WebRouter. A load error replaces the page with a blank one before the host is told. The host
 * also supplies the Activity used for toasts and for finishing the screen.
 */
package com.dl.app.hybridself.webclient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.webview.cookie.CookieHelper;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.PluginManager;
import com.fendarel.WebRouter;
import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.hybrid.params.IntentUtils;
import com.dl.app.hybrid.params.UrlBuilder;
import com.dl.app.hybridself.view.CustomSelfBaseWebView;
import com.dl.app.router.handler.HybridRouteHandler;
import com.ui.stack.ToastUtil;
import com.utils.common.NetworkUtils;
import com.utils.common.StringUtils;

public class HybridWebViewClient extends WebViewClient {

    /**
     * PageCallback
     */
    private PluginHost listener;

    /**
     * WebView
     */
    private CustomSelfBaseWebView webView;

    /**
     * 构造方法
     *
     * @param listener
     * @param webView
     */
    public HybridWebViewClient(PluginHost listener, CustomSelfBaseWebView webView) {
        this.listener = listener;
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Plugin state from the previous page is cleared as soon as a new page begins, so its
        // callbacks do not carry over.
        if (this.webView != null) {
            PluginManager pluginManager = this.webView.getPluginManager();
            if (pluginManager != null) {
                pluginManager.resetAll();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false for an empty URL lets the WebView handle it.
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        if (listener != null) {
            listener.handleCall("hybrid_message_client_on_page_shouldOverrideUrlLoading", url);
        }

        // The host is told about every non-empty URL before routing; with no host, the WebView
        // loads the URL itself. A true result means the WebView does not load it.
        return listener != null && handleUrl(listener.getHostActivity(), url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Only the base behaviour runs, so the WebView's default handling of the certificate error
        // applies.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Replaces the built-in error page with an empty document, then sends the failing URL to
        // the host. about:blank does not start with http, so HybridWebChromeClient sends no
        // progress for it.
        view.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);

        if (listener != null) {
            listener.handleCall("hybrid_message_client_on_page_received_error", failingUrl);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view == null){
            return;
        }
        // Image loading is switched on once the page finishes; the check avoids setting it when it
        // is already on.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (StringUtils.isEmpty(url)){
            return;
        }

        // Only http(s) history entries are reported to the host.
        if (!url.startsWith("http")){
            return;
        }

        if (listener != null) {
            listener.handleCall("hybrid_message_client_on_page_doUpdateVisitedHistory", url);
        }
    }

    /**
     * 处理连接
     * @param context
     * @param url
     * @return
     */
    private boolean handleUrl(Activity context, String url) {

        // Without a network the link is swallowed: a toast is shown if the Activity is still
        // alive, and true stops the WebView from trying to load.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (context != null && !context.isFinishing()) {
                ToastUtil.showTipsToast(context, MainApp.appContext.getString(R.string.network_is_not_available), false);
            }
            return true;
        }

        boolean ret = false;

        // Cookies are synced for the URL before any branch runs, so routed links and web links
        // alike see the current cookies.
        if (StringUtils.isNotEmpty(url)) {

            /**
             * 同步COOKIE
             */
            CookieHelper.syncCookies(MainApp.appContext, url);

            try {
                if (url.startsWith("tel:")) {
                    IntentUtils.dialPhone(context, url);
                    ret = true;
                } else if (url.startsWith("http")) {
                    // Web links return false and load in this WebView.
                    ret = false;
                } else {

                    try {
                        // A hybrid-scheme link with r_browser=1 finishes the current screen before
                        // routing. The inner try lets a failed parse still fall through to the
                        // router.
                        if(url.startsWith(HybridRouteHandler.HYBRID_SCHEME) && TextUtils.equals(UrlBuilder.parseParams(Uri.parse(url)).get("r_browser"), "1")){
                            context.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Every other scheme goes to WebRouter; if that throws, the outer catch leaves
                    // ret false, so the WebView tries the URL itself.
                    WebRouter.createWithUri(url).open();
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
}
