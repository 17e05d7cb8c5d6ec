/*
 * Bridges the "CameraAndAlbum" call in two steps: doExecute saves the request's mark and passes
 * the raw message to the host as message_hybrid_set_cameraAndAlbum, and the image only returns
 * later through onActivityResult. There handleImage decodes the photo file, encodes it as Base64
 * and sends a WebUpImage JSON reply that carries the saved mark. The fields written in doExecute
 * are therefore read in a later, separate callback.
 */
package com.dl.app.hybridself.handler;

import android.content.Intent;
import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.camera.CameraHelper;
import com.dl.app.helper.ImageUtils;
import com.dl.app.hybrid.model.WebConfigResponse;
import com.dl.app.hybrid.model.WebUpImage;
import com.dl.app.hybrid.params.JsonResponse;
import com.ui.stack.ToastUtil;
import com.utils.common.GsonUtils;
import com.utils.common.NetworkUtils;
import com.utils.common.StringUtils;

public class CameraAndAlbumHandler extends PluginBase {

    /**
     * Copied from the latest request and echoed in every reply; a request without info keeps the
     * previous mark.
     */
    private String mark = "";
    private String imageBase64;
    private WebUpImage result;
    private WebUpImage.WebUpImageInfo resultInfo;

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            if (StringUtils.isEmpty(message)) return true;
            WebConfigResponse jsMessage = GsonUtils.fromJson(message, WebConfigResponse.class);
            if (null != jsMessage.info) {
                mark = jsMessage.info.mark;
            }
            // No success reply is sent here; after a normal call the only replies this handler
            // sends come from handleImage.
            host.registerPlugin(this);
            host.handleCall("message_hybrid_set_cameraAndAlbum", message);
        } catch (Exception e) {
            callback.evaluate(JsonResponse.build("CameraAndAlbum", 0, "failed"));
            Log.e("CameraAndAlbum", Log.getStackTraceString(e));
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // request codes of the image picking flow
        if (requestCode == 3021 || requestCode == 3023 || requestCode == 3024) {
            String photoPath = CameraHelper.handleResult(requestCode, resultCode, intent);
            handleImage(photoPath);
        }
    }

    private void handleImage(String path) {
        // Offline or with an empty path it only shows a toast and returns, so the page gets no
        // reply for that pick.
        if (!NetworkUtils.isConnected(MainApp.appContext)) {
            showToast(MainApp.appContext.getString(R.string.network_is_not_available));
            return;
        }

        if (StringUtils.isEmpty(path)) {
            showToast(MainApp.appContext.getString(R.string.pickphoto_error_available));
            return;
        }

        try {
            imageBase64 = ImageUtils.bitmapToBase64(ImageUtils.decodeFile(path));
            result = new WebUpImage();
            result.platform = "Android";
            result.type = "CameraAndAlbum";
            resultInfo = new WebUpImage.WebUpImageInfo();
            resultInfo.mark = mark;
            // A non-empty encoding yields code 1 with the image data; an empty one yields code 0,
            // an empty image string and a toast.
            if (StringUtils.isNotEmpty(imageBase64)) {
                resultInfo.code = 1;
                resultInfo.message = "成功";
                resultInfo.imageBase64 = imageBase64;
            } else {
                resultInfo.code = 0;
                resultInfo.message = "失败";
                resultInfo.imageBase64 = "";
                showToast("图片获取失败");
            }
            result.info = resultInfo;
            callback.evaluate(GsonUtils.toJson(result));
        } catch (java.lang.OutOfMemoryError e) {
            System.gc();
            callback.evaluate(JsonResponse.build("CameraAndAlbum", 0, "failed"));
        }
    }

    private void showToast(String msg) {
        // Toasts are skipped once the host activity is finishing.
        if (!host.getHostActivity().isFinishing()) {
            ToastUtil.showTipsToast(host.getHostActivity(), msg, false);
        }
    }
}
