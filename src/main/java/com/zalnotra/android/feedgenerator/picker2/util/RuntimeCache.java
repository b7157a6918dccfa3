/*
 * Holds the captured and clipped bitmaps in static fields. Getters return them as stored, and the
 * recycle methods free a bitmap and clear its field.
 */
package com.zalnotra.android.feedgenerator.picker2.util;

import android.graphics.Bitmap;

/**
 * 全局变量动态缓存，方便跨页面使用
 */
public class RuntimeCache {

    private static Bitmap sCaptureBitmap;
    private static Bitmap sClipBitmap;

    public static Bitmap getCaptureBitmap() {
        return sCaptureBitmap;
    }

    public static Bitmap getClipBitmap() {
        return sClipBitmap;
    }

    /**
     * null 也视为已回收
     */
    public static boolean isRecycled(Bitmap bitmap) {
        if (bitmap == null){
            return true;
        }
        return bitmap.isRecycled();
    }

    public static void recycle(Bitmap bitmap) {
        if (!isRecycled(bitmap)){
            bitmap.recycle();
        }
    }

    public static void recycleCaptrue(){
        recycle(sCaptureBitmap);
        // Clearing the field makes later getCaptureBitmap calls return null instead of a recycled
        // bitmap.
        sCaptureBitmap = null;
    }

    public static void recycleClip(){
        recycle(sClipBitmap);
        sClipBitmap = null;
    }

    public static void setCaptureBitmap(Bitmap bitmap){
        // The bitmap held before is not recycled here; call recycleCaptrue first to free it.
        sCaptureBitmap = bitmap;
    }

    public static void setClipBitmap(Bitmap bitmap){
        sClipBitmap = bitmap;
    }
}
