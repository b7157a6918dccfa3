package com.global.seller.center.middleware.ui.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

/**
 * Bitmap scaling by the image loader's rules: FIT_INSIDE fits the whole image in the target box,
 * CROP fills the box; without stretch an image is never enlarged.
 */
public class BitmapUtils2 {

    public static float computeScaleFactor(int srcWidth, int srcHeight, int targetWidth, int targetHeight,
                                           ViewScaleType scaleType, boolean stretch) {
        return ImageSizeUtils.computeImageScale(new ImageSize(srcWidth, srcHeight),
                new ImageSize(targetWidth, targetHeight), scaleType, stretch);
    }

    /** Returns the source itself when no scaling is needed; else a scaled copy, recycling the source if asked. */
    public static Bitmap scaleBitmap(Bitmap source, int targetWidth, int targetHeight, ViewScaleType scaleType,
                                     boolean stretch, boolean recycleSource) {
        float scale = computeScaleFactor(source.getWidth(), source.getHeight(), targetWidth, targetHeight,
                scaleType, stretch);
        if (scale == 1f) {
            return source;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
        if (recycleSource && scaled != source) {
            source.recycle();
        }
        return scaled;
    }
}
