/*
 * Launches a camera capture or a gallery pick for an activity once the camera/storage permission
 * group is granted, and later turns that activity's result back into a file path. takePhoto and
 * pickPhoto keep the activity in a static weak reference. Each registers a permission callback
 * that starts the external activity with request code 3023 for capture or 3021 for pick.
 * handleResult must receive those same codes from the activity's onActivityResult. For a capture
 * it returns the path of the static photoFile chosen before launch, and for a pick it resolves the
 * returned content Uri. Only the latest request is tracked, because the reference and photoFile
 * are shared statics.
 */
package com.dl.app.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.dl.app.MainApp;
import com.dl.app.config.AppConfig;
import com.dl.app.helper.FileUriUtil;
import com.ui.permission.PermissionRequester;
import com.ui.stack.ToastUtil;
import com.utils.common.ObjectUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraHelper {

    /**
     * Shared by both flows and read inside the permission callbacks, so each new call replaces the
     * activity that a pending callback will use. The weak reference does not keep a finished
     * activity alive.
     */
    private static WeakReference<Activity> activityRef;
    /**
     * Computed once at class load from the external storage root, the channel name and "Camera".
     * trim applies to the whole joined path, and the directory is only created later by mkdirs.
     */
    private static final File cameraDir = new File((Environment.getExternalStorageDirectory()
            + "/" + AppConfig.channelName + "/Camera").trim());

    /**
     * Assigned just before the capture intent starts and read back by handleResult for code 3023.
     * It stays null until the first capture.
     */
    private static File photoFile;

    /**
     * The quoted IMG is literal text, so names have the form IMG_yyyyMMdd_HHmmss.jpg in local
     * time. Two calls within the same second return the same name.
     */
    @SuppressLint("SimpleDateFormat")
    public static String generateImageName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * The file becomes a Uri through FileUriUtil and is passed as EXTRA_OUTPUT, so the camera app
     * writes the image to that location. The read grant lets the receiving app open the Uri.
     */
    public static Intent createCaptureIntent(File out) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        Uri uri = FileUriUtil.getUriForFile(MainApp.appContext, out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Returns at once for a null activity. Otherwise the capture starts only from the permission
     * callback, so a denied permission starts nothing.
     */
    public static void takePhoto(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (ObjectUtils.getReferent(activityRef) == null) {
            return;
        }
        PermissionRequester requester = PermissionRequester.getInstance();
        requester.setCallback(new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(boolean success) {
                if (success && ObjectUtils.getReferent(activityRef) != null) {
                    try {
                        // Created only after permission is granted, since it lives on external
                        // storage. The mkdirs result is not checked.
                        cameraDir.mkdirs();
                        // Stored in the static field before launch so that handleResult can return
                        // this path after the camera finishes.
                        photoFile = new File(cameraDir,
                                generateImageName());
                        Intent intent = createCaptureIntent(photoFile);
                        activityRef.get().startActivityForResult(intent, 3023);
                    } catch (ActivityNotFoundException e) {
                        if (!activityRef.get().isFinishing()) {
                            ToastUtil.showTipsToast(activityRef.get(),
                                    "没有照相机程序", false);
                        }
                    }
                }
            }
        });
        requester.requestPermissions(com.gnh.android.permission.Permission.Group.CAMERA_STORAGE);
    }


    /**
     * Same permission flow as takePhoto, but starts the picker with code 3021 and leaves photoFile
     * unchanged.
     */
    public static void pickPhoto(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (ObjectUtils.getReferent(activityRef) == null) {
            return;
        }

        PermissionRequester requester = PermissionRequester.getInstance();
        requester.setCallback(new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(boolean success) {
                if (success && ObjectUtils.getReferent(activityRef) != null) {
                    try {
                        cameraDir.mkdirs();
                        Intent intent = createPickIntent();
                        activityRef.get().startActivityForResult(intent, 3021);
                    } catch (ActivityNotFoundException e) {
                        if (!activityRef.get().isFinishing()) {
                            ToastUtil.showTipsToast(activityRef.get(),
                                    "not find photo", false);
                        }
                    }
                }
            }
        });
        requester.requestPermissions(com.gnh.android.permission.Permission.Group.CAMERA_STORAGE);
    }

    /**
     * Below API 19 this uses ACTION_GET_CONTENT with an image type. From 19 on it picks from the
     * MediaStore images collection, using setDataAndType because setData and setType each clear
     * the other.
     */
    public static Intent createPickIntent() {
        Intent pickIntent;
        if (Build.VERSION.SDK_INT < 19) {
            pickIntent = new Intent();
            pickIntent.setAction(Intent.ACTION_GET_CONTENT);
            pickIntent.setType("image/*");
        } else {
            pickIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        return pickIntent;
    }

    public static String getPhotoPath(int requestCode, int resultCode, Intent data) {
        return handleResult(requestCode, resultCode, data);
    }

    /**
     * Returns an empty string, never null, for a result other than RESULT_OK, an unknown request
     * code, missing data or photoFile, or an exception during resolution.
     */
    public static String handleResult(int requestCode, int resultCode, Intent data) {
        String filePath = "";

        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    case 3021:
                        if (data != null)
                            filePath = PhotoPathUtil.getPathFromUri(MainApp.appContext, data.getData());
                        break;
                    case 3023:
                        if (photoFile != null)
                            filePath = photoFile.getPath();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return filePath;
    }
}
