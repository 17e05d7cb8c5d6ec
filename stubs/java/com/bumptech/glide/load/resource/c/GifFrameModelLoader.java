/*
 * Stand-in for Glide 3.7.0's GifFrameModelLoader, which the jar ships package-private in
 * com.bumptech.glide.load.resource.gif, out of reach of GifFrameLoader in this package: hands the
 * GifDecoder model itself on as the data to decode.
 */
package com.bumptech.glide.load.resource.c;

import com.bumptech.glide.Priority;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

class GifFrameModelLoader implements ModelLoader<GifDecoder, GifDecoder> {

    @Override
    public DataFetcher<GifDecoder> getResourceFetcher(final GifDecoder model, int width, int height) {
        return new DataFetcher<GifDecoder>() {
            @Override
            public GifDecoder loadData(Priority priority) {
                return model;
            }

            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                return String.valueOf(model.getCurrentFrameIndex());
            }

            @Override
            public void cancel() {
            }
        };
    }
}
