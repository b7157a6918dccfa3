// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): FeatureGPUImageView, with only what the app calls.
package com.taobao.android.pissarro.view;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import com.taobao.android.pissarro.view.feature.impl.MosaicFeature;

public class FeatureGPUImageView {
    public static class Mode {
        public static final Object GRAFFITI = null;
        public static final Object MOSAIC = null;
        public static final Object NONE = null;
    }
    public int getChildCount() { return 0; }
    public View getChildAt(int p0) { return null; }
    public void removeView(View p0) { }
    public com.taobao.android.pissarro.view.feature.impl.MosaicFeature getMosaicFeature() { return null; }
    public com.taobao.android.pissarro.view.feature.impl.GraffitiFeature getGraffitiFeature() { return null; }
    public void setRatio(float p0) { }
    public void setImage(Bitmap p0) { }
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public void addView(SinglePointTouchView p0, Object p1) { }
    public void setOnClickListener(Object p0) { }
    public interface OnFeatureTouchListener {
        void onFeatureTouch(MotionEvent event);
    }
    public void addFeature(MosaicFeature p0) { }
    public Bitmap capture() { return null; }

    public Object setOnFeatureTouchListener(Object p0) { return null; }

    public void setMode(java.lang.Object p0) { }
    public void addFeature(com.taobao.android.pissarro.view.feature.impl.GraffitiFeature p0) { }
    public void addFeature(Object p0) { }
}
