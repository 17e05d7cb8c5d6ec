/*
 * Concrete web activity whose attachWebView starts loading hybridUrl with title as soon as the
 * base class has wired the web view; page messages all go to the base callMethod.
 */
package com.dl.app.hybrid.activity;

import android.os.Bundle;

import com.dl.app.hybrid.view.CustomBaseWebView;

public class DlOpenWebViewActivity extends DlHybridWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void attachWebView(CustomBaseWebView webView) {
        loadPage(title, hybridUrl);
    }

    @Override
    public Object callMethod(String method, String params) {
        return super.callMethod(method, params);
    }
}
