/*
 * Supplies the DlBasisWebView in which each new handler's JsCaller runs its scripts.
 */
package com.base.webview.plugin;

import com.base.webview.DlBasisWebView;

public interface WebViewProvider {

    DlBasisWebView getWebView();
}
