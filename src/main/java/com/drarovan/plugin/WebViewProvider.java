/*
 * Supplies the current X5 WebView, looked up anew for each answer.
 */
package com.drarovan.plugin;

import com.drarovan.DlX5WebView;

public interface WebViewProvider {

    DlX5WebView getWebView();
}
