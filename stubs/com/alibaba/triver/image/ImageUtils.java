package com.alibaba.triver.image;

import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for the mini-app container kit (triver) SDK: ImageUtils, with what the app calls. */
public class ImageUtils {
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
    }
}
