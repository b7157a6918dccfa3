package bitmap;

import android.graphics.Bitmap;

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


}
