/*
 * Stand-in for Glide 3.7.0's GifFrameResourceDecoder, which the jar ships package-private in
 * com.bumptech.glide.load.resource.gif, out of reach of GifFrameLoader in this package: decodes the
 * next frame of a GifDecoder into a pooled Bitmap resource.
 */
package com.bumptech.glide.load.resource.c;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

class GifFrameResourceDecoder implements ResourceDecoder<GifDecoder, Bitmap> {

    private final BitmapPool bitmapPool;

    GifFrameResourceDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<Bitmap> decode(GifDecoder source, int width, int height) {
        return BitmapResource.obtain(source.getNextFrame(), bitmapPool);
    }

    @Override
    public String getId() {
        return "GifFrameResourceDecoder.com.bumptech.glide.load.resource.c";
    }
}
