/*
 * Handles the "Alert" bridge call: it parses the JSON message into a WebConfigResponse and lets
 * info.code pick a native reaction, such as a success tip that finishes the page, a toast, an info
 * dialog, or opening and closing a loading dialog. The loading dialog is kept in a field, so a
 * later code "7" call can close the one an earlier code "6" call opened. A parsed call that
 * reaches the end reports success through the inherited callback, and any exception reports
 * failure instead.
 */
package com.dl.app.hybridself.handler;

import android.text.TextUtils;
import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.hybrid.model.WebConfigResponse;
import com.dl.app.hybrid.params.JsonResponse;
import com.dl.app.weight.DialogHelper;
import com.ui.stack.ToastUtil;
import com.ui.widget.LoadingDialog;
import com.utils.common.GsonUtils;
import com.utils.common.StringUtils;

public class AlertHandler extends PluginBase {

    /**
     * The single loading dialog this handler owns; it is null before one is opened and after
     * dismissDialog has closed a showing one.
     */
    private LoadingDialog dialog;

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        // An empty message or a finishing activity returns with no reply at all; a message without
        // info throws and is answered with the failed reply.
        try {
            if (StringUtils.isEmpty(message)) return true;
            WebConfigResponse jsMessage = GsonUtils.fromJson(message, WebConfigResponse.class);
            if (host.getHostActivity().isFinishing()) return true;
            // Codes are compared as strings; any other code, such as "5", changes nothing on
            // screen but still gets the success reply.
            if (TextUtils.equals(jsMessage.info.code, "1")) {
                String msg = StringUtils.isNotEmpty(jsMessage.info.message) ? jsMessage.info.message : "提交成功";
                DialogHelper.showSuccessTipAndFinish(host.getHostActivity(), msg);
            } else if (TextUtils.equals(jsMessage.info.code, "2") || TextUtils.equals(jsMessage.info.code, "3")) {
                if (StringUtils.isNotEmpty(jsMessage.info.message)) {
                    ToastUtil.showTipsToast(host.getHostActivity(), jsMessage.info.message, false);
                }
            } else if (TextUtils.equals(jsMessage.info.code, "4")) {
                DialogHelper.showInfoDialog(host.getHostActivity(), jsMessage.info.message);
            } else if (TextUtils.equals(jsMessage.info.code, "6")) {
                // Example: code "6" with an empty message shows the network_submit_available
                // string in the loading dialog until a code "7" call closes it.
                String msg = StringUtils.isNotEmpty(jsMessage.info.message) ? jsMessage.info.message : MainApp.appContext.getString(R.string.network_submit_available);
                showDialog(msg);
            } else if (TextUtils.equals(jsMessage.info.code, "7")) {
                dismissDialog();
            }
            callback.evaluate(JsonResponse.build("Alert", 1, "success"));
        } catch (Exception e) {
            callback.evaluate(JsonResponse.build("Alert", 0, "failed"));
            Log.e("alert", Log.getStackTraceString(e));
        }
        return true;
    }

    /**
     * Closes any dialog still showing before creating the new one, so at most one is on screen;
     * back can cancel it but a touch outside cannot.
     */
    public void showDialog(String content) {
        try {
            if (!host.getHostActivity().isFinishing()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.stopAnimation();
                    dialog.dismiss();
                    dialog = null;
                }
                dialog = new LoadingDialog(host.getHostActivity(), content, R.style.customDialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        try {
            if (!host.getHostActivity().isFinishing()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.stopAnimation();
                    dialog.dismiss();
                    dialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
