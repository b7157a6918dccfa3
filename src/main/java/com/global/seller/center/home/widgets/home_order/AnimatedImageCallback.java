package com.global.seller.center.home.widgets.home_order;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.phenix.animate.AnimatedImageDrawable;

/**
 * Draws the frames of an animated drawable into a bitmap on a background thread
 * and shows a copy of each frame in the image view.
 */
public class AnimatedImageCallback implements Drawable.Callback {

    @NonNull
    public final AnimatedImageDrawable drawable;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final Bitmap bitmap;

    @NonNull
    public final Canvas canvas = new Canvas();

    @NonNull
    public static final Handler handler;

    /**
     * The intrinsic width and height must be positive, because createBitmap throws
     * IllegalArgumentException on 0 or less.
     */
    public AnimatedImageCallback(@NonNull AnimatedImageDrawable drawable, @NonNull ImageView imageView) {
        this.drawable = drawable;
        this.imageView = imageView;

        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();

        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.canvas.setBitmap(bitmap);

        drawable.setBounds(new Rect(0, 0, width, height));
        // From here on, the drawable's frame invalidations and schedules come to this object
        // instead of a view.
        drawable.setCallback(this);
    }

    private void updateImage(Bitmap frame) {
        imageView.setImageBitmap(frame);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void start() {
        drawable.start();
    }

    public void stop() {
        drawable.stop();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Draws into the shared bitmap on whichever thread invalidates the drawable. The UI thread
        // then shows a copy of that bitmap.
        who.draw(canvas);
        final Bitmap frame = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        imageView.post(() -> updateImage(frame));
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        // Frames run on the shared background thread. postAtTime uses the same uptime clock that
        // the Drawable.Callback contract uses for when.
        handler.postAtTime(what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        handler.removeCallbacks(what);
    }

    static {
        // One thread serves all instances. It starts once when the class loads and is never quit.
        HandlerThread thread = new HandlerThread("Animate");
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}
