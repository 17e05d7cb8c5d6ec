/*
 * Static shortcuts that each build one Glide request from a context and a URL; loadImage and
 * loadWithPlaceholder are plain aliases of the five-argument load.
 */
package com.network.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading over Glide.
 */
public class ImageLoader {

    /**
     * Fetches the image into Glide's cache without showing it.
     */
    public static void load(Context context, String url) {
        Glide.with(context).load(url).preload();
    }

    public static void load(Context context, String url, ImageView imageView) {
        // Glide ties the request to the context's lifecycle, so with an Activity context it is
        // cancelled when that Activity is destroyed.
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(Context context, String url, int placeholderRes, int errorRes, ImageView imageView) {
        // The placeholder shows while loading, and the error image replaces it if the load fails.
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes).into(imageView);
    }

    public static void loadImage(Context context, String url, int placeholderRes, int errorRes, ImageView imageView) {
        load(context, url, placeholderRes, errorRes, imageView);
    }

    public static void loadWithPlaceholder(Context context, String url, int placeholderRes, int errorRes, ImageView imageView) {
        load(context, url, placeholderRes, errorRes, imageView);
    }
}
