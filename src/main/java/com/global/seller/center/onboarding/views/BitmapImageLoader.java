/*
 * Supplies images to the popup image viewer through the XPopupImageLoader callbacks. A bitmap
 * given at construction is shown directly, and only when it is null is the URL loaded on a new
 * ImageLoadThread. getImageFile returns null for every uri, so the viewer never gets a file.
 */
package com.global.seller.center.onboarding.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;
import com.global.seller.center.onboarding.ImageLoadThread;

import java.io.File;

public class BitmapImageLoader implements XPopupImageLoader {

    public Context context;
    public Bitmap bitmap;

    public BitmapImageLoader(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public void loadImage(int i, @NonNull Object url, @NonNull ImageView imageView) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }

        // The url must be a String here; any other type makes this cast throw ClassCastException.
        new ImageLoadThread(context, (String) url, imageView).start();
    }

    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
        return null;
    }
}
