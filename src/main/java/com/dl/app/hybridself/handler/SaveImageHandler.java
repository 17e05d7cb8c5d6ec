/*
 * Bridge handler that parses the page's JSON, decodes info.content, writes the bytes to a new file
 * in the public Pictures directory, has the media scanner index it, then answers.
 */
package com.dl.app.hybridself.handler;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.MainApp;
import com.dl.app.hybrid.model.WebConfigResponse;
import com.dl.app.hybrid.params.JsonResponse;
import com.utils.common.GsonUtils;
import com.utils.common.StringUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the Base64 image in info.content (a data: URL prefix is allowed) to the gallery's Pictures
 * folder.
 */
public class SaveImageHandler extends PluginBase {

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            if (StringUtils.isEmpty(message)) return true;
            WebConfigResponse jsMessage = GsonUtils.fromJson(message, WebConfigResponse.class);
            String content = StringUtils.normalize(jsMessage.info.content);
            // Everything after the first comma is decoded, so "data:image/png;base64,AAAA" yields
            // "AAAA". With no comma, indexOf gives -1 and substring(0) keeps the whole string.
            // Invalid Base64 throws and is answered as failed.
            byte[] image = Base64.decode(content.substring(content.indexOf(',') + 1), Base64.DEFAULT);
            // Empty input decodes to zero bytes and is rejected before any file is made.
            if (image.length == 0) {
                callback.evaluate(JsonResponse.build("saveImage", 0, "failed"));
                return true;
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // If the folder cannot be created, opening the file throws and the page gets failed.
            dir.mkdirs();
            // The millisecond timestamp keeps names apart, and the .png name is used whatever
            // format the bytes hold.
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(image);
            } finally {
                out.close();
            }
            // The scan makes the gallery list the new file.
            MediaScannerConnection.scanFile(MainApp.appContext, new String[]{file.getPath()}, null, null);
            callback.evaluate(JsonResponse.build("saveImage", 1, "success"));
        } catch (Exception e) {
            callback.evaluate(JsonResponse.build("saveImage", 0, "failed"));
            Log.e("saveImage", Log.getStackTraceString(e));
        }
        return true;
    }
}
