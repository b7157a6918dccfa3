package com.alibaba.triver.triver_render.utils;

import android.graphics.Bitmap;

/** Stand-in for the mini-app container kit (triver) SDK: ResourceUtils, with what the app calls. */
public class ResourceUtils {
    public static Bitmap a(Object arg, String string) {
        return null;
    }
    public static void c(Object arg, String string, Object arg2) {
    }

    public static class b_2 {
        public void a(Bitmap bitmap) {
        }
    }
}
