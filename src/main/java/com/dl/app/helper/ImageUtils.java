/*
 * Static helpers that turn a photo file into a Bitmap, optionally downsampled, and a Bitmap into a
 * Base64 JPEG string.
 */
package com.dl.app.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片处理: decoding photos for upload and their Base64 form (JPEG).
 */
public class ImageUtils {

    /**
     * Decodes at the largest power-of-two reduction that still covers reqWidth x reqHeight; null
     * when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the size is read here, no pixels. For a file that cannot be decoded the size stays
        // -1, the loop never runs and the final decode returns null.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while the next halving still covers both sizes. For 4000x3000 with 1000x1000
        // requested, 2 passes (2000x1500) and 4 fails (750 high), so sampleSize is 2.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** "" for no bitmap. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP gives a single line with no newline characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
