/*
 * Concrete hybrid page that starts loading its intent URL when the base class calls initWebView.
 */
package com.dl.app.hybridself.activity;

import android.os.Bundle;

import com.dl.app.hybridself.view.CustomSelfBaseWebView;

public class DlSelfOpenWebViewActivity extends DlSelfHybridWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWebView(CustomSelfBaseWebView webView) {
        // If the hybrid_url extra was missing, openUrl returns at once.
        openUrl(hybridTitle, hybridUrl);
    }

    @Override
    public Object handleCall(String action, String data) {
        return super.handleCall(action, data);
    }
}
