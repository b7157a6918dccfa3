// Stand-in for the AliWeex engine SDK (outside code that no registry serves): BlurTool, with only what the app calls.
package com.alibaba.aliweex.utils;

import android.graphics.Bitmap;

public class BlurTool {
    public interface OnBlurCompleteListener {
        void onBlurComplete(Bitmap result);
    }

    public static Object asyncBlur(Bitmap p0, boolean p1, Object p2) { return null; }
}
