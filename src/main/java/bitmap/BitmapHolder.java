package bitmap;

import android.graphics.Bitmap;

import app.pissarro.edit.core.cache.RuntimeBitmaps;

public class BitmapHolder {

    public static Bitmap firstBitmap;
    public static Bitmap secondBitmap;

    /**
     * A null bitmap counts as recycled, so recycleBitmap skips it.
     */
    public static boolean isBitmapRecycled(Bitmap bitmap) {
        if (bitmap == null) {
            return true;
        }

        return bitmap.isRecycled();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (!isBitmapRecycled(bitmap)) {
            bitmap.recycle();
        }
    }

    /**
     * Clears the slot after recycling so the getter never hands out this recycled bitmap.
     */
    public static void recycleFirstBitmap() {
        recycleBitmap(firstBitmap);
        firstBitmap = null;
    }

    public static void recycleSecondBitmap() {
        recycleBitmap(secondBitmap);
        secondBitmap = null;
    }

    public static Bitmap getFirstBitmap() {
        return firstBitmap;
    }

    /**
     * Replaces the slot without recycling the previous bitmap.
     */
    public static void setFirstBitmap(Bitmap bitmap) {
        firstBitmap = bitmap;
    }

    public static Bitmap getSecondBitmap() {
        return secondBitmap;
    }

    public static void setSecondBitmap(Bitmap bitmap) {
        secondBitmap = bitmap;
    }


    /** The camera's picture for the preview screen, which reads it as the second bitmap. */
    public static void setPreviewBitmap(Bitmap bitmap) {
        setSecondBitmap(bitmap);
    }

    /** The camera's picture for the editor, which reads it from {@link RuntimeBitmaps}. */
    public static void setRuntimeBitmap(Bitmap bitmap) {
        RuntimeBitmaps.set(bitmap);
    }

    /** Forgets both pictures without recycling them. */
    public static void clear() {
        firstBitmap = null;
        secondBitmap = null;
    }
}
