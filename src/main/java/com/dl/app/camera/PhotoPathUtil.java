/*
 * Resolves a picked image Uri to a filesystem path string. It returns an empty string for a null
 * Uri and when the content query fails or finds nothing.
 */
package com.dl.app.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the Uri returned by the album picker into a file path.
 */
public class PhotoPathUtil {

    /**
     * A file Uri gives its path; a content Uri gives the MediaStore data column. "" when neither
     * can be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = "";
        Cursor cursor = null;
        try {
            // Only the DATA column is requested. A provider without that column makes
            // getColumnIndexOrThrow throw, which is caught and leaves the result "".
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String value = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (value != null) {
                    path = value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
