/*
 * Supplies Html.fromHtml with placeholder drawables for img tags and fills them in later.
 * getDrawable returns an empty ImageDrawable at once. It then starts an asynchronous load of the
 * source through the Phenix loader, with a processor that shrinks bitmaps wider than the screen.
 * On success, DownloadListener2 puts the loaded drawable inside the placeholder, sizes the
 * placeholder to it and passes the placeholder to the callback, so the host can lay the text out
 * again. The listener holds the placeholder and callback only through weak references, so a result
 * whose placeholder has been collected is dropped.
 */
package com.zalnotra.msg.ui.component.messageflow.message.richtext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.util.Env;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.lang.ref.WeakReference;

public class HtmlHttpImageGetter implements Html.ImageGetter {

    public interface OnImageDownloadedCallback {
        void onImageDownloaded(Drawable drawable);
    }

    @Nullable
    public final OnImageDownloadedCallback callback;

    public HtmlHttpImageGetter(@Nullable OnImageDownloadedCallback callback) {
        this.callback = callback;
    }

    @Override
    public Drawable getDrawable(String source) {
        ImageDrawable drawable = new ImageDrawable(source);
        // The screen width is read once per getDrawable call and captured by the processor below.
        int screenWidth = Env.getApplication().getResources().getDisplayMetrics().widthPixels;
        Phenix.instance().load(source).bitmapProcessors(new BitmapProcessor() {
            @Override
            public Bitmap process(@NonNull String path, @NonNull BitmapSupplier supplier, @NonNull Bitmap originalBitmap) {
                try {
                    int bitmapWidth = originalBitmap.getWidth();
                    if (bitmapWidth > screenWidth) {
                        int bitmapHeight = originalBitmap.getHeight();
                        // The multiplication by 1.0f makes the ratio float math instead of integer
                        // division, which would give 0 for any narrower width. Example: a
                        // 2160x1080 bitmap on a 1080-pixel screen gives 1080 / 2160 * 1080 = 540,
                        // so it is scaled to 1080x540.
                        int height = (int) (screenWidth * 1.0f / bitmapWidth * bitmapHeight);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, screenWidth, height, false);
                        return scaledBitmap;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return originalBitmap;
            }

            @Override
            public String getId() {
                return null;
            }
        }).succListener(new DownloadListener2( drawable, callback)).fetch();
        // The placeholder has empty bounds until the load succeeds, so the image span takes no
        // visible space until the text is laid out again.
        return drawable;
    }

    /**
     * The inherited bitmap is never set. Drawing is delegated to the inner drawable, so nothing is
     * drawn before the load finishes.
     */
    public class ImageDrawable extends BitmapDrawable {

        public String url;
        public Drawable drawable;

        public ImageDrawable(String url) {
            this.url = url;
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                // Bounds are copied to the inner drawable before every draw, so a later resize of
                // the placeholder, such as the renderer's fit-to-width scaling, also applies to
                // the image.
                drawable.setBounds(getBounds());
                drawable.draw(canvas);
            }
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
            }
            // The super call is what updates getBounds(), which the image span reads for its size.
            // Forwarding to the inner drawable alone would leave the span at its old size.
            super.setBounds(left, top, right, bottom);
        }

        @Override
        public void setBounds(@NonNull Rect bounds) {
            if (drawable != null) {
                drawable.setBounds(bounds);
            }
            super.setBounds(bounds);
        }
    }

    public static class DownloadListener2 implements IPhenixListener<SuccPhenixEvent> {

        /**
         * Weak references keep a pending load from holding a text view's placeholder or callback
         * alive after the view is gone.
         */
        public final WeakReference<ImageDrawable> drawableRef;
        public final WeakReference<OnImageDownloadedCallback> callbackRef;

        public DownloadListener2(ImageDrawable drawable, OnImageDownloadedCallback callback) {
            this.drawableRef = new WeakReference<>(drawable);
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            ImageDrawable imageDrawable = drawableRef.get();
            if (imageDrawable == null) {
                // Returning false here and below means the success event was not handled: the
                // placeholder has been collected or no drawable arrived.
                return false;
            }
            BitmapDrawable result = event.getDrawable();
            if (result == null) {
                return false;
            }

            // The intrinsic size is already reduced by the processor when the bitmap was wider
            // than the screen.
            result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
            try {
                imageDrawable.drawable = result;
                imageDrawable.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
                OnImageDownloadedCallback callback = callbackRef.get();
                if (callback != null) {
                    // The callback receives the placeholder, not the loaded drawable, so bounds it
                    // sets go through the overridden setBounds to both.
                    callback.onImageDownloaded(imageDrawable);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

}
