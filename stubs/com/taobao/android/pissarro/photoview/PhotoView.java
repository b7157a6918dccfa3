// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): PhotoView, with only what the app calls.
package com.taobao.android.pissarro.photoview;

import android.content.Context;

public class PhotoView {
    public void setLayoutParams(Object p0) { }
    public void setScaleType(Object p0) { }

    public PhotoView(Context p0) { }
    public void setOnViewTapListener(Object p0) { }
}
