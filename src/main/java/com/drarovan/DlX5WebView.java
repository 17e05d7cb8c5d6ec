/*
 * A WebView from the X5 SDK that applies one fixed configuration in every constructor. It turns on
 * JavaScript and pop-up windows, database, DOM storage, geolocation and app cache, using private
 * app directories, plus zoom and wide viewport. File access stays on, but cross access from file
 * URLs is off on API 16 and up. Download links are not loaded in the view; they go to
 * openInBrowser, which shows a chooser of outside apps using the context held by X5Manager. A
 * download therefore opens nothing until X5Manager.init has run.
 */
package com.drarovan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Lint is quieted for enabling JavaScript and for API-level calls, which are guarded by the
 * SDK_INT checks below.
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class DlX5WebView extends WebView {

    /**
     * 应用的上下文
     */
    private Context appContext;

    public DlX5WebView(Context context) {
        super(context);
        initSettings();
    }

    public DlX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    public DlX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    // Each constructor calls this after super, so every instance starts with the same setup;
    // calling it again reapplies the settings and replaces the download listener.
    public void initSettings() {
        // A scale of 0 sets no fixed initial scale, leaving the engine to choose one from the
        // wide-viewport and overview settings applied below.
        setInitialScale(0);
        setVerticalScrollBarEnabled(false);
        requestFocus(View.FOCUS_DOWN);
        requestFocusFromTouch();
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // The extension can be null, so it is checked first; any exception here is only logged, so
        // the WebSettings setup after it still runs.
        try {
            if (getX5WebViewExtension() != null) {
                getX5WebViewExtension().setScrollBarFadingEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WebSettings settings = getSettings();
        //支持 javascript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        settings.setDatabaseEnabled(true);
        // Database and geolocation data share one private directory under the application context,
        // which getDir creates if it is missing.
        String databasePath = getContext().getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databasePath);

        settings.setDomStorageEnabled(true);
        settings.setGeolocationDatabasePath(databasePath);
        settings.setGeolocationEnabled(true);
        settings.setSupportZoom(true);

        // 设置应用缓存目录
        settings.setAppCachePath(getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        // 字体默认大小
        settings.setTextZoom(100);
        // Password saving is switched off only on API 18 and below; newer levels skip the call.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setSavePassword(false);
        }
        // Images load automatically on API 19 and up, and are held back on older levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4采用此方法
            settings.setLoadsImagesAutomatically(true);
        } else { // 4.4以下采用此方法
            settings.setLoadsImagesAutomatically(false);
        }
        // Pages loaded from file URLs may not read other file or web origins; the guard keeps
        // these calls off levels below API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                //下载链接交给外部应用打开
                openInBrowser(url);
            }
        });
    }

    // Uses the context stored in X5Manager and sets FLAG_ACTIVITY_NEW_TASK so the chooser can
    // start from a non-activity context. It does nothing if X5Manager has no context, and any
    // exception is logged and swallowed.
    private void openInBrowser(String url) {
        appContext = X5Manager.getInstance().getContext();
        if (appContext != null) {
            Intent intent = new Intent();
            try {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Without a resolving app the chooser is skipped, so a URL nothing can view is
                // silently ignored.
                if (intent.resolveActivity(appContext.getPackageManager()) != null) {
                    Intent intentChooser = Intent.createChooser(intent, "请选择应用");
                    intentChooser.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intentChooser);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
