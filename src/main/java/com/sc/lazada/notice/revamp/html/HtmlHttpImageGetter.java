/*
 * Supplies images to Html.fromHtml. getDrawable returns an empty placeholder at once and starts a
 * Phenix load of the URL. When the load succeeds, the listener puts the bitmap into the
 * placeholder, sizes the placeholder to the image and passes it to the optional callback. Bitmaps
 * wider than the screen are scaled down while loading. The listener holds the placeholder and
 * callback only through weak references, so a result can be dropped if nothing else keeps them
 * alive.
 */
package com.sc.lazada.notice.revamp.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.AppContext2;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.lang.ref.WeakReference;

public class HtmlHttpImageGetter implements Html.ImageGetter {

    /**
     * May be null; images still load into placeholders, but no one is told.
     */
    @Nullable
    public final OnImageDownloadedCallback callback;

    public HtmlHttpImageGetter(@Nullable OnImageDownloadedCallback callback) {
        this.callback = callback;
    }

    @Override
    public Drawable getDrawable(final String url) {
        // Returned before any image exists, with empty bounds. Html keeps this object in its span,
        // so later changes to it show up in the text.
        PlaceholderDrawable holder = new PlaceholderDrawable();
        final int screenWidth = AppContext2.getContext().getResources().getDisplayMetrics().widthPixels;
        Phenix.instance().load(url)
                .bitmapProcessors(new BitmapProcessor() {
                    @Nullable
                    @Override
                    public String getId() {
                        return null;
                    }

                    @Override
                    public Bitmap process(@NonNull String path, @NonNull BitmapProcessor.BitmapSupplier supplier,
                                          @NonNull Bitmap bitmap) {
                        try {
                            int widthSource = bitmap.getWidth();
                            // Example: on a 1080 px screen, a 2160x1000 bitmap gets factor 0.5 and
                            // becomes 1080x500. Bitmaps no wider than the screen come back
                            // unchanged, and a scaling failure also returns the original.
                            if (widthSource > screenWidth) {
                                int heightSource = bitmap.getHeight();
                                int newWidth = screenWidth;
                                float factor = newWidth * 1.0f / widthSource;
                                int newHeight = (int) (heightSource * factor);
                                return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return bitmap;
                    }
                })
                .succListener(new ImageLoadListener(holder, callback)).fetch();
        return holder;
    }

    public static class ImageLoadListener implements IPhenixListener<SuccPhenixEvent> {

        /**
         * Weak references let the placeholder and callback be collected during a slow load.
         * onHappen then returns false without doing anything.
         */
        public final WeakReference<PlaceholderDrawable> drawableRef;
        public final WeakReference<OnImageDownloadedCallback> callbackRef;

        public ImageLoadListener(PlaceholderDrawable placeholder, OnImageDownloadedCallback callback) {
            drawableRef = new WeakReference<>(placeholder);
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            PlaceholderDrawable holder = drawableRef.get();
            if (holder == null) {
                return false;
            }

            final BitmapDrawable drawable = event.getDrawable();
            if (drawable == null) {
                return false;
            }

            // Gives the loaded drawable its intrinsic size so it draws at full resolution.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            final OnImageDownloadedCallback callback;
            try {
                holder.drawable = drawable;
                // The placeholder takes the same bounds, so the space reserved in the text grows
                // from zero to the image size.
                holder.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                callback = callbackRef.get();
                if (callback != null) {
                    // The callback receives the placeholder, not the loaded drawable. Resizing it
                    // in the callback therefore resizes what the text actually draws.
                    callback.onImageDownloaded(holder);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    public interface OnImageDownloadedCallback {

        void onImageDownloaded(Drawable drawable);
    }

    /**
     * Wraps the loaded drawable. Both setBounds overrides copy the bounds onto the inner drawable,
     * so it always matches the placeholder.
     */
    public class PlaceholderDrawable extends BitmapDrawable {

        public Drawable drawable;

        // Draws the loaded image, if any, within this placeholder's bounds
        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.setBounds(getBounds());
                drawable.draw(canvas);
            }
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            // The inner drawable is updated first. super then records the same bounds, so
            // getBounds and the drawn image agree.
            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
            }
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
}
