/*
 * Turns touches into zoom and pan by changing the view's own scale and translation. Each event
 * goes to both a pinch detector and a tap/scroll detector. All scale changes pass through
 * setScale, which clamps the value and recenters the image, and panning works only while the scale
 * is above 1.
 */
package com.global.seller.center.globalui.xpopup.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that zooms: pinch to scale between 1 and 3 times, double tap to zoom in or back out,
 * drag to pan while zoomed; a single tap is a click.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step multiplies onto the current scale: for example, 1.5 times a
                // factor of 1.2 gives 1.8, and setScale then clamps the result.
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to 1; otherwise the scale goes to 2.
                setScale(scale > 1f ? 1f : DOUBLE_TAP_SCALE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At scale 1 there is nothing to pan, so the scroll is not consumed.
                if (scale <= 1f) {
                    return false;
                }
                // Scaling about the centre makes the image overhang each side by half its extra
                // size; for example, width 1000 at scale 2 allows ±500 px. Subtracting the scroll
                // distance moves the image with the finger.
                float maxX = getWidth() * (scale - 1f) / 2f;
                float maxY = getHeight() * (scale - 1f) / 2f;
                setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - dx)));
                setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - dy)));
                return true;
            }
        });
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        // Clamped to 1..3. Reaching 1 also clears the pan, so the unzoomed image sits back in
        // place.
        this.scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(this.scale);
        setScaleY(this.scale);
        if (this.scale == 1f) {
            setTranslationX(0f);
            setTranslationY(0f);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scale > 1f && getParent() != null) {
            // While zoomed the pan belongs to the photo, not to the pager around it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
