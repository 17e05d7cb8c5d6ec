/*
 * Forwards browser chrome events from a CustomSelfBaseWebView to its PluginHost as named messages:
 * load progress, page titles and file chooser requests. It also asks the user through a dialog
 * before a page may use location. Progress and title messages are sent only for pages that have a
 * URL. Progress additionally requires an http(s) URL. The geolocation and file chooser paths take
 * their Activity from the host, so they need a non-null pageCallback.
 */
package com.dl.app.hybridself.webclient;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.base.webview.plugin.PluginHost;
import com.base.webview.util.FileChooser;
import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.hybridself.view.CustomSelfBaseWebView;
import com.dl.app.weight.DialogHelper;
import com.utils.common.StringUtils;

public class HybridWebChromeClient extends WebChromeClient {

    /**
     * PageCallback
     */
    private PluginHost pageCallback;

    /**
     * WebView
     */
    private CustomSelfBaseWebView webView;

    private final String tag = "DlHybridWebChromeClient";

    /**
     * 构造方法
     *
     * @param pageCallback
     * @param webView
     */
    public HybridWebChromeClient(PluginHost pageCallback, CustomSelfBaseWebView webView) {
        this.pageCallback = pageCallback;
        this.webView = webView;
    }

    /**
     * 页面渐变回调
     *
     * @param view
     * @param newProgress
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // No progress is reported for pages without a URL or with a non-http scheme, such as
        // about:blank. The value is sent as text, for example "75".
        if (StringUtils.isEmpty(view.getUrl())) {
            return;
        }

        if (!view.getUrl().startsWith("http")) {
            return;
        }

        if (pageCallback != null) {
            pageCallback.handleCall("hybrid_message_client_on_webview_progress_change", String.valueOf(newProgress));
        }
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // A page without a URL sends no title.
        if (StringUtils.isEmpty(view.getUrl())){
            return;
        }

        /**
         * 若无title或者是连接本身,不粘贴
         */
        if (StringUtils.isEmpty(title) || view.getUrl().contains(title)) {
            return;
        }

        if (pageCallback != null) {
            pageCallback.handleCall("hybird_message_client_on_page_received_title", title);
        }
    }

    /**
     * 网页需要获取地理位置权限时调用
     * The user answers for this request only; nothing is remembered for the origin.
     *
     * @param origin
     * @param callback
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // The dialog is shown on the host Activity, and its message embeds the requesting origin
        // through the web_location_prompt string.
        DialogHelper.showConfirmDialog(pageCallback.getHostActivity(), null,
                MainApp.appContext.getString(R.string.web_location_prompt, origin),
                MainApp.appContext.getString(R.string.cancel), MainApp.appContext.getString(R.string.determine),
                new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        // Access is granted only when the dialog result is exactly "1"; any other
                        // value, including null, denies.
                        callback.invoke(origin, "1".equals(result), false);
                    }
                });
    }

    /**
     * 打开文件选择器
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // These openFileChooser overloads are not part of the public WebChromeClient API; older
        // WebView versions called them by signature. The accept type and capture hints are
        // ignored, and a single-file chooser always opens.
        FileChooser.getInstance().openSingleChooser(uploadMsg, pageCallback.getHostActivity());
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        FileChooser.getInstance().openSingleChooser(uploadMsg, pageCallback.getHostActivity());
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        FileChooser.getInstance().openSingleChooser(uploadMsg, pageCallback.getHostActivity());
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that the app now owns filePathCallback and will deliver
        // the chosen files, or null, through it via FileChooser.
        FileChooser.getInstance().openMultipleChooser(filePathCallback, pageCallback.getHostActivity());
        return true;
    }

}
