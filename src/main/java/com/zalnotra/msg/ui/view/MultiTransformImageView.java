/*
 * Passes touches to a MultiTransformImgPositionController, built on this view, only while
 * transforms are on. Zoom limits and the double-tap listener are handed straight to that
 * controller.
 */
package com.zalnotra.msg.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture can be zoomed and moved by touch once transforms are enabled (see
 * MultiTransformImgPositionController). Long clicks still reach the view's listener.
 */
public class MultiTransformImageView extends AppCompatImageView {

    private final MultiTransformImgPositionController controller;
    /**
     * Off by default, so the picture cannot be moved or zoomed until setTransformEnabled(true) is
     * called.
     */
    private boolean transformEnabled;

    public MultiTransformImageView(Context context) {
        this(context, null);
    }

    public MultiTransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new MultiTransformImgPositionController(context, this);
    }

    public void setTransformEnabled(boolean enabled) {
        this.transformEnabled = enabled;
    }

    public float minZoomScale() {
        return controller.getMinScale();
    }

    public float maxZoomScale() {
        return controller.getMaxScale();
    }

    public void setZoomLimit(float min, float max) {
        controller.setZoomLimit(min, max);
    }

    public void setOnDoubleTapListener(MultiTransformImgPositionController.OnDoubleTapListener listener) {
        controller.setOnDoubleTapListener(listener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The controller sees the event first. super always runs, so click and long-click
        // detection are kept, and the event counts as handled if either side took it.
        boolean handled = transformEnabled && controller.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
