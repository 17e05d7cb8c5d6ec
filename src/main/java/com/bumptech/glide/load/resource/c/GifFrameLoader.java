/*
 * Plays an animated GIF by asking Glide for one decoded frame at a time and handing each frame to
 * a FrameCallback at its due time. loadNextFrame advances the GifDecoder and starts a request into
 * a DelayTarget. When the bitmap arrives, the target posts itself to the handler for its due time.
 * Handling that message calls onFrameReady, which swaps in the new frame, queues the old one for
 * release and starts the next load. start, stop and clear only flip isRunning and isCleared, which
 * the loop checks at each step.
 */
package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.NullEncoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Drives frame-by-frame loading: one frame request at a time, the shown frame held in current, and
 * replaced frames handed back for release through a MSG_CLEAR message.
 */
class GifFrameLoader
{

    /**
     * Receives the index of each frame as it becomes current. It is called from onFrameReady, on
     * the handler's thread.
     */
    private final FrameCallback callback;
    private final GifDecoder gifDecoder;
    private final Handler handler;
    /**
     * Not final, so setFrameTransformation can reassign it.
     */
    private GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> requestBuilder;
    /**
     * The frame on show. Its bitmap stays held until a MSG_CLEAR message for it is handled. It is
     * null before the first frame and after clear.
     */
    private DelayTarget current;
    private boolean isCleared;
    private boolean isRunning = false;
    private boolean isLoadPending = false;

    GifFrameLoader(FrameCallback callback, GifDecoder gifDecoder, Handler handler, GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> requestBuilder)
    {
        // Without a given handler, a main-looper handler with a FrameLoaderCallback is built, so
        // frame delivery and release then run on the main thread.
        if(handler == null)
        {
            handler = new Handler(Looper.getMainLooper(), new FrameLoaderCallback());
        }
        this.callback = callback;
        this.gifDecoder = gifDecoder;
        this.handler = handler;
        this.requestBuilder = requestBuilder;
    }

    public GifFrameLoader(Context context, FrameCallback callback, GifDecoder gifDecoder, int width, int height)
    {
        // Frames are decoded at width by height using Glide's shared bitmap pool. Passing a null
        // handler makes delivery go through the main-looper handler built by the other
        // constructor.
        this(callback, gifDecoder, null, getRequestBuilder(context, gifDecoder, width, height, Glide.get(context).getBitmapPool()));
    }

    public void setFrameTransformation(Transformation<Bitmap> transformation)
    {
        if(transformation == null)
        {
            throw new NullPointerException("Transformation must not be null");
        }
        // Replaces the builder for later frames; a frame request already started keeps the old
        // transformation.
        this.requestBuilder = this.requestBuilder.transform(new Transformation[]
                {transformation});
    }

    public void start()
    {
        // A second start while running does nothing, so it cannot launch a second load loop
        // alongside the first.
        if(this.isRunning)
        {
            return;
        }

        // isCleared is reset so frames arriving after a restart are shown rather than released.
        this.isRunning = true;
        this.isCleared = false;
        loadNextFrame();
    }

    public void stop()
    {
        // Only the flag changes. A frame already requested still arrives and is shown, but the
        // loadNextFrame call in onFrameReady then returns without requesting another frame.
        this.isRunning = false;
    }

    public void clear()
    {
        stop();
        if(this.current != null)
        {
            // Glide.clear releases the request and its bitmap, so getCurrentFrame returns null
            // until a new frame arrives.
            Glide.clear(this.current);
            this.current = null;
        }
        // Set last, so a frame still loading after clearing is released on arrival instead of
        // shown.
        this.isCleared = true;
    }

    public Bitmap getCurrentFrame()
    {
        return this.current != null ? this.current.getResource() : null;
    }

    private void loadNextFrame()
    {
        // isLoadPending stops a second load from starting while one is in flight; only
        // onFrameReady clears it.
        if(!this.isRunning || this.isLoadPending)
        {
            return;
        }
        this.isLoadPending = true;
        // time at which the next frame is due
        final long targetTime = SystemClock.uptimeMillis() + this.gifDecoder.getNextDelay();
        // The decoder steps before getCurrentFrameIndex() is read, so the target carries the index from after this
        // step.
        this.gifDecoder.advance();
        // targetTime uses the delay read before advance(). If getNextDelay returns 100 at uptime
        // 5000, the frame is due at 5100. A bitmap decoded at 5030 waits in the handler queue
        // until 5100, while one decoded at 5200 is handled as soon as it is posted.
        final DelayTarget target = new DelayTarget(this.handler, this.gifDecoder.getCurrentFrameIndex(), targetTime);
        // Each FrameSignature holds a fresh random UUID and equals only one with the same UUID, so
        // no two frame requests share a key.
        this.requestBuilder.signature(new FrameSignature()).into(target);
    }

    void onFrameReady(DelayTarget next)
    {
        // already cleared: release the frame right away
        if(this.isCleared)
        {
            // The message carries the target itself, so the MSG_CLEAR branch can pass it to
            // Glide.clear.
            this.handler.obtainMessage(FrameLoaderCallback.MSG_CLEAR, next).sendToTarget();
            return;
        }

        final DelayTarget previous = this.current;
        this.current = next;
        // The callback gets the index of the frame just installed.
        this.callback.onFrameReady(next.index);
        if(previous != null)
        {
            // The old frame is released by a posted message, after current already points at the
            // new one.
            this.handler.obtainMessage(FrameLoaderCallback.MSG_CLEAR, previous).sendToTarget();
        }

        // Clearing isLoadPending and calling loadNextFrame() keeps the loop going; after stop()
        // the call returns at once and the loop stops.
        this.isLoadPending = false;
        loadNextFrame();
    }

    private static GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> getRequestBuilder(
            Context context,
            GifDecoder gifDecoder,
            int targetFrameWidth,
            int targetFrameHeight,
            BitmapPool bitmapPool)
    {
        final GifFrameResourceDecoder frameResourceDecoder = new GifFrameResourceDecoder(bitmapPool);
        final GifFrameModelLoader frameLoader = new GifFrameModelLoader();
        final Encoder<GifDecoder> sourceEncoder = NullEncoder.get();
        // Frames are loaded with disk caching set to NONE, at the given target width and height.
        return Glide.with(context)
                .using(frameLoader, GifDecoder.class)
                .load(gifDecoder)
                .as(Bitmap.class)
                .sourceEncoder(sourceEncoder)
                .decoder(frameResourceDecoder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(targetFrameWidth, targetFrameHeight);
    }

    /**
     * Called on the handler's thread each time a new frame becomes current, with the decoder's
     * index for that frame.
     */
    public interface FrameCallback
    {
        void onFrameReady(int index);
    }

    /**
     * Glide target for one frame. It holds the decoded bitmap together with the frame index and
     * due time captured when the request was made, and posts itself back to the loader as a
     * MSG_DELAY message.
     */
    static class DelayTarget extends SimpleTarget<Bitmap>
    {
        private final Handler handler;
        private final int index;
        private final long targetTime;
        /**
         * Null until onResourceReady sets it.
         */
        private Bitmap resource;

        public DelayTarget(Handler handler, int index, long targetTime)
        {
            this.handler = handler;
            this.index = index;
            this.targetTime = targetTime;
        }

        public Bitmap getResource()
        {
            return this.resource;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition)
        {
            // The frame is posted for its due time on the uptime clock, so a frame decoded early
            // is still not shown before then.
            this.resource = resource;
            final Message msg = this.handler.obtainMessage(FrameLoaderCallback.MSG_DELAY, this);
            this.handler.sendMessageAtTime(msg, this.targetTime);
        }
    }

    /**
     * Request key for one frame. The package-private constructor accepts a chosen UUID, so two
     * signatures can be made equal where needed.
     */
    static class FrameSignature implements Key
    {
        private final UUID uuid;

        public FrameSignature()
        {
            this(UUID.randomUUID());
        }

        FrameSignature(UUID uuid)
        {
            this.uuid = uuid;
        }

        @Override
        public boolean equals(Object o)
        {
            if(o instanceof FrameSignature)
            {
                // Equality rests on the UUID alone.
                return ((FrameSignature) o).uuid.equals(this.uuid);
            }
            else
            {
                return false;
            }
        }

        @Override
        public int hashCode()
        {
            return this.uuid.hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException
        {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    /**
     * Non-static so that it can call the enclosing loader's onFrameReady. It is only wired in when
     * the constructor builds the default main-looper handler.
     */
    private class FrameLoaderCallback implements Handler.Callback
    {
        // frame ready for display
        public static final int MSG_DELAY = 1;
        // frame to release
        public static final int MSG_CLEAR = 2;

        @Override
        public boolean handleMessage(Message msg)
        {
            if(msg.what == MSG_DELAY)
            {
                final DelayTarget target = (DelayTarget) msg.obj;
                GifFrameLoader.this.onFrameReady(target);
                return true;
            }
            else if(msg.what == MSG_CLEAR)
            {
                final DelayTarget target = (DelayTarget) msg.obj;
                // Releases the request and resource of a frame that was replaced or arrived after
                // clear.
                Glide.clear(target);
            }
            return false;
        }
    }
}
