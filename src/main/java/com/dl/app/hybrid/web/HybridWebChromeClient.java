/*
 * Forwards the web view's progress and title events to the PluginHost as named callMethod
 * messages, but only for pages whose url starts with "http". It also serves geolocation prompts
 * and file choosers through the host's activity.
 */
package com.dl.app.hybrid.web;

import android.net.Uri;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.hybrid.view.CustomBaseWebView;
import com.dl.app.weight.DialogHelper;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.utils.common.StringUtils;
import com.drarovan.plugin.PluginHost;
import com.drarovan.util.FileChooser;

/**
 * 自定义WebChromeClient
 */

public class HybridWebChromeClient extends WebChromeClient {

    private final String tag = "DlHybridWebChromeClient";
    private PluginHost webListener;
    private CustomBaseWebView webView;

    public HybridWebChromeClient(PluginHost webListener, CustomBaseWebView webView) {
        this.webListener = webListener;
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // Progress for an empty or non-http url, such as the about:blank shown after an error, is
        // not forwarded, so the host's bar and load check never see it.
        if (StringUtils.isEmpty(webView.getUrl())) {
            return;
        }

        if (!webView.getUrl().startsWith("http")) {
            return;
        }
        if (webListener != null)
            webListener.callMethod("hybrid_message_client_on_webview_progress_change", String.valueOf(newProgress));
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);

        if (StringUtils.isEmpty(webView.getUrl())) {
            return;
        }

        // Titles that are empty or appear within the url are dropped, so a url-like title is not
        // passed to the host.
        if (StringUtils.isEmpty(title) || webView.getUrl().contains(title)) {
            return;
        }
        if (webListener != null) {
            webListener.callMethod("hybird_message_client_on_page_received_title", title);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
        // The user answers for this request only; nothing is remembered for the origin. The SDK's
        // default would grant and remember, so it is not called.
        DialogHelper.showConfirmDialog(webListener.getHostActivity(), null,
                MainApp.appContext.getString(R.string.web_location_prompt, origin),
                MainApp.appContext.getString(R.string.cancel), MainApp.appContext.getString(R.string.determine),
                new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        // Only a dialog result of "1" grants access; any other result denies it.
                        callback.invoke(origin, "1".equals(result), false);
                    }
                });
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        FileChooser.getInstance().openChooser(uploadMsg, webListener.getHostActivity());
    }

    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the web view that the chooser owns filePathCallback and will answer
        // it.
        FileChooser.getInstance().openMultiChooser(filePathCallback, webListener.getHostActivity());
        return true;
    }


}
