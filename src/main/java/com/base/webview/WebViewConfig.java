/*
 * Holds a lazily created process-wide instance that stores a Context and a UserHolder. Until init
 * runs, getContext and getUserHolder return null, and DlBasisWebView's downloads depend on that
 * Context.
 */
package com.base.webview;

import android.content.Context;

import com.base.webview.user.UserHolder;

public class WebViewConfig {
    private static WebViewConfig instance;
    private Context context;
    private UserHolder userHolder;

    public static WebViewConfig getInstance() {
        if (instance == null) {
            instance = new WebViewConfig();
        }
        return instance;
    }

    public void init(Context context, UserHolder userHolder) {
        this.context = context;
        this.userHolder = userHolder;
    }

    public Context getContext() {
        return this.context;
    }

    public UserHolder getUserHolder() {
        return this.userHolder;
    }
}
