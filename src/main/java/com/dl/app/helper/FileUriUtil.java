/*
 * One static call that uses the API level to choose which kind of Uri to hand to other apps.
 */
package com.dl.app.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * A content:// uri through the app's FileProvider from API 24 on, where file:// uris may not leave
 * the app; a file:// uri below.
 */
public class FileUriUtil {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match the FileProvider entry in the manifest and the file must
            // lie under one of its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
