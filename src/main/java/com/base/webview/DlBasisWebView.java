/*
 * Builds a WebView subclass whose constructors all apply one fixed setup: JavaScript and popup
 * windows on, web databases, DOM storage, geolocation and app cache kept under the app's private
 * directories, file URLs kept from reaching other origins, and mixed content blocked from Lollipop
 * on. The view does not handle downloads itself. The download listener passes the URL to
 * openExternal, which needs WebViewConfig.init to have supplied a Context first and otherwise
 * drops the download.
 */
package com.base.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class DlBasisWebView extends WebView {

    public DlBasisWebView(Context context) {
        super(context);
        // Each constructor runs configure after super, so views built in code and views inflated
        // from layout XML get the same settings.
        configure();
    }

    public DlBasisWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure();
    }

    public DlBasisWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public void configure() {
        // A scale of 0 leaves the initial zoom to the WebView default instead of a fixed
        // percentage.
        setInitialScale(0);
        setVerticalScrollBarEnabled(false);
        requestFocus(View.FOCUS_DOWN);
        requestFocusFromTouch();
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setDatabaseEnabled(true);
        // The same private "database" directory holds both the web databases and the geolocation
        // permission data.
        String dir = getContext().getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        settings.setGeolocationEnabled(true);
        settings.setSupportZoom(true);
        settings.setAppCachePath(getContext().getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        // Fixing text zoom at 100 keeps page text from scaling with the system font size setting.
        settings.setTextZoom(100);

        // Each version check below applies a setting only on the API levels it is gated to. For
        // example, on API 19 images load automatically, while on API 18 password saving is turned
        // off and automatic image loading is left off.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setSavePassword(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url,
                                        String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                openExternal(url);
            }
        });
    }

    private Context context;

    private void openExternal(String url) {
        // The Context comes from WebViewConfig rather than from this view, so a download that
        // starts before WebViewConfig.init does nothing.
        context = WebViewConfig.getInstance().getContext();
        if (context != null) {
            Intent it = new Intent();
            try {
                it.setAction(Intent.ACTION_VIEW);
                it.setData(Uri.parse(url));
                // Checking resolveActivity first means a URL that no installed app can open is
                // skipped quietly instead of making startActivity throw.
                if (it.resolveActivity(context.getPackageManager()) != null) {
                    Intent chooser = Intent.createChooser(it, "请选择应用");
                    // FLAG_ACTIVITY_NEW_TASK is required when the stored Context is not an
                    // Activity, such as an application context.
                    chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(chooser);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
