/*
 * Feeds each touch to a scale detector and a gesture detector; both change one Matrix, applied to
 * the ImageView in MATRIX scale type. The field scale tracks the zoom the matrix has, so each zoom
 * is applied as a ratio from it. Reaching the minimum resets the matrix, which also undoes any
 * drag.
 */
package com.zalnotra.msg.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Moves and zooms an image view's picture with the fingers: pinch to zoom between the set limits,
 * drag to move, double tap to switch between the smallest and twice that zoom. Taps go to the
 * double-tap listener first.
 */
public class MultiTransformImgPositionController {

    /** Taps on the image: single (confirmed), double, and the events within a double tap. */
    public interface OnDoubleTapListener extends GestureDetector.OnDoubleTapListener {
    }

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnDoubleTapListener doubleTapListener;
    private float minScale = 1.0F;
    private float maxScale = 3.0F;
    private float scale = 1.0F;

    public MultiTransformImgPositionController(Context context, ImageView imageView) {
        this.imageView = imageView;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At the minimum zoom a drag is not taken, and returning false reports it as not
                // handled.
                if (scale <= minScale) {
                    return false;
                }
                // The detector's distances are the previous position minus the current one, hence
                // the negation to follow the finger.
                matrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A listener that consumes the double tap stops the zoom.
                if (doubleTapListener != null && doubleTapListener.onDoubleTap(e)) {
                    return true;
                }
                // When zoomed in, a double tap goes back to the minimum; at the minimum it goes to
                // twice that, capped at the maximum. Min 1 and max 3 give 2; min 2 and max 3 give
                // 3.
                zoomTo(scale > minScale ? minScale : Math.min(minScale * 2, maxScale), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinch factors multiply the current zoom, so a zoom of 2 with a factor of 1.5
                // asks for 3.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public void setZoomLimit(float min, float max) {
        this.minScale = min;
        // A maximum set below the minimum is raised to it. The current zoom is then clamped into
        // the new range around the view's center.
        this.maxScale = Math.max(min, max);
        zoomTo(scale, imageView.getWidth() / 2F, imageView.getHeight() / 2F);
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    /** Zooms to the scale, kept within the limits, around the given point. */
    public void zoomTo(float target, float focusX, float focusY) {
        float bounded = Math.max(minScale, Math.min(maxScale, target));
        // Any zoom that ends at the minimum, clamped ones included, resets the matrix and so
        // undoes panning.
        if (bounded == minScale) {
            matrix.reset();
            matrix.postScale(bounded, bounded, imageView.getWidth() / 2F, imageView.getHeight() / 2F);
        } else {
            // Scales by the ratio: going from 2 to 3 multiplies by 1.5 around the focus. A request
            // clamped at a maximum already reached gives a ratio of 1 and no change.
            matrix.postScale(bounded / scale, bounded / scale, focusX, focusY);
        }
        scale = bounded;
        apply();
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // |= does not short-circuit, so the gesture detector sees every event even when the scale
        // detector handled it.
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    private void apply() {
        // Set on every apply, so the matrix is used even if the view's scale type was changed
        // elsewhere.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }
}
