/*
 * A single shared instance opens the system content picker for a page's file input and routes the
 * picked Uris back to the waiting ValueCallback. At most one callback waits at a time: opening a
 * new chooser first answers the old one with null. A result clears whichever callback was set, so
 * each callback is answered at most once.
 */
package com.base.webview.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Picks files for a page's file input. The host passes every activity result here; only this
 * chooser's request code is answered.
 */
public class FileChooser {

    /**
     * Results carrying any other request code are ignored, so this code must not collide with
     * other request codes used by the host activity.
     */
    private static final int REQUEST_FILE_CHOOSER = 5101;

    private static FileChooser instance;

    /**
     * Only one of the two is ever set, because both open methods clear both fields first and then
     * set their own.
     */
    private ValueCallback<Uri> singleCallback;
    private ValueCallback<Uri[]> multipleCallback;

    public static synchronized FileChooser getInstance() {
        if (instance == null) {
            instance = new FileChooser();
        }
        return instance;
    }

    public void openSingleChooser(ValueCallback<Uri> callback, Activity activity) {
        cancelPending();
        singleCallback = callback;
        open(activity, false);
    }

    public void openMultipleChooser(ValueCallback<Uri[]> callback, Activity activity) {
        cancelPending();
        multipleCallback = callback;
        open(activity, true);
    }

    private void open(Activity activity, boolean multiple) {
        if (activity == null || activity.isFinishing()) {
            cancelPending();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is accepted, and CATEGORY_OPENABLE limits the results to content that can
        // be opened as a stream.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        try {
            // If no app can handle the intent, the exception is caught and the waiting page gets
            // null instead of waiting forever.
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
        } catch (Exception e) {
            cancelPending();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (requestCode != REQUEST_FILE_CHOOSER) {
            return;
        }
        // A cancelled pick, or a result with no intent, still answers the callback, with null,
        // rather than leaving it waiting.
        boolean ok = resultCode == Activity.RESULT_OK && data != null;
        if (singleCallback != null) {
            singleCallback.onReceiveValue(ok ? data.getData() : null);
            singleCallback = null;
        }
        if (multipleCallback != null) {
            multipleCallback.onReceiveValue(ok ? uris(data) : null);
            multipleCallback = null;
        }
    }

    private static Uri[] uris(Intent data) {
        // Multiple picks arrive in ClipData. A single pick may set only getData, so that is the
        // fallback, giving a one-element array, or null when neither holds a Uri.
        ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0) {
            Uri[] result = new Uri[clip.getItemCount()];
            for (int i = 0; i < result.length; i++) {
                result[i] = clip.getItemAt(i).getUri();
            }
            return result;
        }
        return data.getData() == null ? null : new Uri[]{data.getData()};
    }

    /**
     * A page waits for its answer: a chooser that cannot open, or is replaced, answers null.
     */
    private void cancelPending() {
        if (singleCallback != null) {
            singleCallback.onReceiveValue(null);
            singleCallback = null;
        }
        if (multipleCallback != null) {
            multipleCallback.onReceiveValue(null);
            multipleCallback = null;
        }
    }
}
