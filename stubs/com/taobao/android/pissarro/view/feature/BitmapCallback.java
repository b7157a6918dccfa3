// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): BitmapCallback, with only what the app calls.
package com.taobao.android.pissarro.view.feature;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void afterSetBitmap(Bitmap p0);
}
