/*
 * Holds one parsed Lottie animation: its composition, any images keyed by file name, and an
 * approximate JSON size. getEntitySizeKB adds the memory of the stored bitmaps to that size and
 * reports the total in KB.
 */
package com.zalnotra.android.lottie;

import android.graphics.Bitmap;
import android.os.Build;

import com.airbnb.lottie.LottieComposition;
import com.zalnotra.android.lottie.util.LazLottieUtil;

import java.util.HashMap;
import java.util.Map;

public class LazLottieDataEntity {

    private LottieComposition composition;

    private Map<String, Bitmap> images = new HashMap<>();

    /**
     * Stays 10 until setJsonSizeKB stores a measured value.
     */
    private int jsonSizeKB = 10; //json size


    public LazLottieDataEntity(LottieComposition composition) {
        this.composition = composition;
    }

    public void addBitmap(String name, Bitmap bitmap) {
        images.put(name, bitmap);
    }

    public Bitmap getBitmap(String name) {
        return images.get(name);
    }

    public void setComposition(LottieComposition composition) {
        this.composition = composition;
    }

    public void setJsonSizeKB(int jsonSizeKB) {
        this.jsonSizeKB = jsonSizeKB;
    }

    /**
     * Uses getAllocationByteCount from API 19 on, otherwise height * rowBytes, e.g. 100 rows of
     * 400 bytes give 40000; a null bitmap counts as 0.
     */
    private int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null)
            return 0;
        int result = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                result = bitmap.getAllocationByteCount();
            } catch (NullPointerException e) {
                result = bitmap.getHeight() * bitmap.getRowBytes();
            }
        } else {
            result = bitmap.getHeight() * bitmap.getRowBytes();
        }
        return result;
    }

    /**
     * Get entity size in KB.
     * @return
     */
    public int getEntitySizeKB() {
        if (LazLottieUtil.isEmpty(images)) {
            return jsonSizeKB;
        } else {
            int totalImageSize = 0;
            for (Map.Entry<String, Bitmap> entry : images.entrySet()) {
                totalImageSize  += getBitmapSize(entry.getValue());
            }
            // Image bytes are rounded down to KB plus one and added to the JSON size: 3 KB of JSON
            // plus 40000 image bytes gives 3 + (39 + 1) = 43.
            return jsonSizeKB + (totalImageSize/1024 + 1);
        }
    }

    public LottieComposition getComposition() {
        return composition;
    }

    public boolean isBitmapValid() {
        return !LazLottieUtil.isEmpty(images);
    }

    public LazLottieDataEntity() {
    }


}
