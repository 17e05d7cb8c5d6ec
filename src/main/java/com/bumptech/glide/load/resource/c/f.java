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
 * Drives frame-by-frame loading: one frame request at a time, the shown frame held in g, and
 * replaced frames handed back for release through handler message 2.
 */
class f
{

    private final b_2 a;
    private final GifDecoder b;
    private final Handler c;
    private GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> f_3;
    private a_2 g;
    private boolean h;
    private boolean d = false;
    private boolean e = false;

    f(b_2 frameCallback, GifDecoder gifDecoder, Handler handler, GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> requestBuilder)
    {
        // Without a given handler, a main-looper handler with c_2 is built, so frame delivery and
        // release then run on the main thread.
        Handler wrapped = handler;
        if(wrapped == null)
        {
            wrapped = new Handler(Looper.getMainLooper(), new c_2());
        }
        this.a = frameCallback;
        this.b = gifDecoder;
        this.c = wrapped;
        this.f_3 = requestBuilder;
    }

    public f(Context context, b_2 callback, GifDecoder gifDecoder, int width, int height)
    {
        this(callback, gifDecoder, null, a(context, gifDecoder, width, height, Glide.get(context).getBitmapPool()));
    }

    public void a(Transformation<Bitmap> transformation)
    {
        if(transformation == null)
        {
            throw new NullPointerException("Transformation must not be null");
        }
        // Replaces the builder for later frames; a frame request already started keeps the old
        // transformation.
        this.f_3 = this.f_3.transform(new Transformation[]
                {transformation});
    }

    public void a()
    {
        if(this.d)
        {
            return;
        }

        // h is reset so frames arriving after a restart are shown rather than released.
        this.d = true;
        this.h = false;
        e();
    }

    public void b()
    {
        this.d = false;
    }

    public void c()
    {
        b();
        if(this.g != null)
        {
            Glide.clear(this.g);
            this.g = null;
        }
        // Set last, so a frame still loading after clearing is released on arrival instead of
        // shown.
        this.h = true;
    }

    public Bitmap d()
    {
        return this.g != null ? this.g.a() : null;
    }

    private void e()
    {
        // e stops a second load from starting while one is in flight; only a(a_2) clears it.
        if(!this.d || this.e)
        {
            return;
        }
        this.e = true;
        // time at which the next frame is due
        final long targetTime = SystemClock.uptimeMillis() + this.b.getNextDelay();
        // The decoder steps before getCurrentFrameIndex() is read, so the target carries the index from after this
        // step.
        this.b.advance();
        final a_2 target = new a_2(this.c, this.b.getCurrentFrameIndex(), targetTime);
        // Each d holds a fresh random UUID and equals only a d with the same UUID, so no two frame
        // requests share a key.
        this.f_3.signature(new d()).into(target);
    }

    void a(a_2 next)
    {
        // already cleared: release the frame right away
        if(this.h)
        {
            this.c.obtainMessage(2, next).sendToTarget();
            return;
        }

        final a_2 previous = this.g;
        this.g = next;
        // The callback gets the index of the frame just installed.
        this.a.b(next.b);
        if(previous != null)
        {
            // The old frame is released by a posted message, after g already points at the new
            // one.
            this.c.obtainMessage(2, previous).sendToTarget();
        }

        // Clearing e and calling e() keeps the loop going; after b() the call returns at once and
        // the loop stops.
        this.e = false;
        e();
    }

    private static GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> a(
            Context context,
            GifDecoder gifDecoder,
            int targetFrameWidth,
            int targetFrameHeight,
            BitmapPool bitmapPool)
    {
        final h transformation = new h(bitmapPool);
        final g signature = new g();
        final Encoder<GifDecoder> decoder = NullEncoder.get();
        // Frames are loaded with disk caching set to NONE, at the given target width and height.
        return Glide.with(context)
                .using(signature, GifDecoder.class)
                .load(gifDecoder)
                .as(Bitmap.class)
                .sourceEncoder(decoder)
                .decoder(transformation)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(targetFrameWidth, targetFrameHeight);
    }

    public interface b_2
    {
        void b(int index);
    }

    static class a_2 extends SimpleTarget<Bitmap>
    {
        private final Handler a;
        private final int b;
        private final long c;
        private Bitmap d;

        public a_2(Handler handler, int index, long targetTime)
        {
            this.a = handler;
            this.b = index;
            this.c = targetTime;
        }

        public Bitmap a()
        {
            return this.d;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition)
        {
            // The frame is posted for its due time on the uptime clock, so a frame decoded early
            // is still not shown before then.
            this.d = resource;
            final Message msg = this.a.obtainMessage(1, this);
            this.a.sendMessageAtTime(msg, this.c);
        }
    }

    static class d implements Key
    {
        private final UUID a;

        public d()
        {
            this(UUID.randomUUID());
        }

        d(UUID uuid)
        {
            this.a = uuid;
        }

        @Override
        public boolean equals(Object o)
        {
            if(o instanceof d)
            {
                // Equality rests on the UUID alone.
                return ((d) o).a.equals(this.a);
            }
            else
            {
                return false;
            }
        }

        @Override
        public int hashCode()
        {
            return this.a.hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException
        {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    private class c_2 implements Handler.Callback
    {
        // 1: frame ready for display, 2: frame to release
        @Override
        public boolean handleMessage(Message msg)
        {
            if(msg.what == 1)
            {
                final a_2 target = (a_2) msg.obj;
                f.this.a(target);
                return true;
            }
            else if(msg.what == 2)
            {
                final a_2 target = (a_2) msg.obj;
                Glide.clear(target);
            }
            return false;
        }
    }
}
