// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): PissarroCropView, with only what the app calls.
package com.taobao.android.pissarro.crop.view;

import android.graphics.Bitmap;

public class PissarroCropView extends android.widget.FrameLayout {
    public PissarroCropView(android.content.Context context) {
        super(context);
    }

    public PissarroCropView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public PissarroCropView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Object getCropImageView() { return null; }
    public Object getOverlayView() { return null; }
    public Bitmap getCroppedBitmap() { return null; }
    public void rotateByAngle(int p0) { }
    public void reset() { }
}
