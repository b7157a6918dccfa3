package com.global.seller.center.image.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that pans, pinch-zooms, double-tap-zooms and flings its picture through the image
 * matrix. The picture starts fitted into the view (zoom 1); zoom stays between the min and max
 * zoom (a pinch may overshoot by a quarter and springs back). Subclasses get the hooks the crop
 * view builds on: the touch listener set with {@link #setSuperOnTouchListener}, the translation
 * check while flinging, the picture's rectangle on screen and the crop frame {@link #mRectF}.
 */
public class TouchImageView extends AppCompatImageView {

    public static final float SUPER_MIN_MULTIPLIER = .75f;
    public static final float SUPER_MAX_MULTIPLIER = 1.25f;
    public static final float ZOOM_TIME = 500f;

    public enum State { NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM, CHANGE_EDGE }

    public float normalizedScale = 1f;
    public Matrix matrix;
    public float[] m;
    public State state = State.NONE;
    public float minScale = 1f;
    public float maxScale = 3f;
    public float superMinScale = SUPER_MIN_MULTIPLIER;
    public float superMaxScale = SUPER_MAX_MULTIPLIER * 3f;
    public Fling fling;
    public boolean imageRenderedAtLeastOnce;
    public int viewWidth;
    public int viewHeight;
    /** The picture's size at zoom 1, fitted into the view. */
    public float matchViewWidth;
    public float matchViewHeight;
    /** The bitmap's own size, as the subclass sets it. */
    public int imageWidth;
    public int imageHeight;
    /** The crop frame in view coordinates; null until a subclass sets it. */
    public RectF mRectF;
    public ScaleGestureDetector mScaleDetector;
    public GestureDetector mGestureDetector;
    public OnTouchListener userTouchListener;
    public OnTouchImageViewListener touchImageViewListener;
    /** Whether the picture's left (right) edge lies at the view's edge, so a swipe that way belongs to a pager around it. */
    public boolean onLeftSide = true;
    public boolean onRightSide = true;

    public interface OnTouchImageViewListener {
        void onMove();
    }

    public TouchImageView(Context context) {
        super(context);
        sharedConstructing(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructing(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sharedConstructing(context);
    }

    public void sharedConstructing(Context context) {
        super.setClickable(true);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mGestureDetector = new GestureDetector(context, new GestureListener());
        matrix = new Matrix();
        m = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
        setState(State.NONE);
        setSuperOnTouchListener(new PrivateOnTouchListener());
    }

    /** Sets the view's own touch handling (the pan and zoom, or a subclass's). */
    public void setSuperOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    /** A listener told of each touch after the view has handled it. */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        userTouchListener = l;
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener l) {
        touchImageViewListener = l;
    }

    public void setState(State state) {
        this.state = state;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (matrix != null) {
            fitImageToView();
        }
    }

    public float getCurrentZoom() {
        return normalizedScale;
    }

    public void setMaxZoom(float max) {
        maxScale = max;
        superMaxScale = SUPER_MAX_MULTIPLIER * maxScale;
    }

    public void setMinZoom(float min) {
        minScale = min;
        superMinScale = SUPER_MIN_MULTIPLIER * minScale;
    }

    /** Zooms to the given scale around the view's centre, starting from the fitted picture. */
    public void setZoom(float scale) {
        normalizedScale = 1f;
        imageRenderedAtLeastOnce = false;
        fitImageToView();
        scaleImage(scale, viewWidth / 2f, viewHeight / 2f, true);
        setImageMatrix(matrix);
    }

    /** The zoom at which the picture just covers the crop frame (1 without a frame). */
    public float getContainZoom() {
        if (mRectF == null || matchViewWidth <= 0 || matchViewHeight <= 0) {
            return 1f;
        }
        return Math.max(mRectF.width() / matchViewWidth, mRectF.height() / matchViewHeight);
    }

    public float getImageWidth() {
        return matchViewWidth * normalizedScale;
    }

    public float getImageHeight() {
        return matchViewHeight * normalizedScale;
    }

    public RectF getImageRect2Screen() {
        return getImageRect2Screen(matrix);
    }

    /** The picture's rectangle in view coordinates under the given matrix; null without a picture. */
    public RectF getImageRect2Screen(Matrix imageMatrix) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        return rect;
    }

    public void compatPostOnAnimation(Runnable runnable) {
        postOnAnimation(runnable);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width != viewWidth || height != viewHeight) {
            viewWidth = width;
            viewHeight = height;
            fitImageToView();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        imageRenderedAtLeastOnce = true;
        super.onDraw(canvas);
    }

    /** Fits the picture into the view, centred; a zoomed picture that has been drawn keeps its zoom. */
    public void fitImageToView() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scale = Math.min(viewWidth / (float) drawable.getIntrinsicWidth(),
                viewHeight / (float) drawable.getIntrinsicHeight());
        matchViewWidth = drawable.getIntrinsicWidth() * scale;
        matchViewHeight = drawable.getIntrinsicHeight() * scale;
        if (!imageRenderedAtLeastOnce || normalizedScale == 1f) {
            normalizedScale = 1f;
        }
        float zoomedScale = scale * normalizedScale;
        matrix.setScale(zoomedScale, zoomedScale);
        matrix.postTranslate((viewWidth - getImageWidth()) / 2f, (viewHeight - getImageHeight()) / 2f);
        fixTrans();
        setImageMatrix(matrix);
    }

    /** Moves the picture back so it does not leave a gap at an edge it is larger than. */
    public void fixTrans() {
        matrix.getValues(m);
        float fixTransX = getFixTrans(m[Matrix.MTRANS_X], viewWidth, getImageWidth());
        float fixTransY = getFixTrans(m[Matrix.MTRANS_Y], viewHeight, getImageHeight());
        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
        matrix.getValues(m);
        onLeftSide = m[Matrix.MTRANS_X] >= -1;
        onRightSide = m[Matrix.MTRANS_X] + getImageWidth() <= viewWidth + 1;
    }

    /** A pager around the view may take a swipe while the picture is neither touched nor zoomed in. */
    public boolean pagerCanScroll() {
        return state == State.NONE && normalizedScale <= minScale;
    }

    /** Translates during a fling; subclasses keep other bounds. */
    public void fixTransWhileFling(float x, float y) {
        matrix.postTranslate(x, y);
        fixTrans();
    }

    /** After a zoom: keeps the edges, and centres the picture on an axis where it is smaller than the view. */
    public void fixScaleTrans() {
        fixTrans();
        matrix.getValues(m);
        if (getImageWidth() < viewWidth) {
            m[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
        }
        if (getImageHeight() < viewHeight) {
            m[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
        }
        matrix.setValues(m);
    }

    public float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return -trans + minTrans;
        }
        if (trans > maxTrans) {
            return -trans + maxTrans;
        }
        return 0;
    }

    /** A drag moves the picture only along an axis where it is larger than the view. */
    public float getFixDragTrans(float delta, float viewSize, float contentSize) {
        return contentSize <= viewSize ? 0 : delta;
    }

    public void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        float lowerScale = stretchImageToSuper ? superMinScale : minScale;
        float upperScale = stretchImageToSuper ? superMaxScale : maxScale;
        float origScale = normalizedScale;
        normalizedScale *= deltaScale;
        if (normalizedScale > upperScale) {
            normalizedScale = upperScale;
            deltaScale = upperScale / origScale;
        } else if (normalizedScale < lowerScale) {
            normalizedScale = lowerScale;
            deltaScale = lowerScale / origScale;
        }
        matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixScaleTrans();
    }

    private void onMoved() {
        if (touchImageViewListener != null) {
            touchImageViewListener.onMove();
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            setState(State.ZOOM);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
            setImageMatrix(matrix);
            onMoved();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            setState(State.NONE);
            // A pinch past the limits springs back to the nearest one.
            float target = Math.max(minScale, Math.min(maxScale, normalizedScale));
            if (target != normalizedScale) {
                compatPostOnAnimation(new AnimatedZoom(target, viewWidth / 2f, viewHeight / 2f, true));
            }
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return performClick();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (fling != null) {
                fling.cancelFling();
            }
            fling = new Fling((int) velocityX, (int) velocityY);
            compatPostOnAnimation(fling);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (state == State.NONE) {
                float target = normalizedScale == minScale ? maxScale : minScale;
                compatPostOnAnimation(new AnimatedZoom(target, e.getX(), e.getY(), false));
                return true;
            }
            return false;
        }
    }

    /** Pans the picture with one finger; the detectors see every event first. */
    private class PrivateOnTouchListener implements OnTouchListener {
        private final PointF last = new PointF();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mScaleDetector.onTouchEvent(event);
            mGestureDetector.onTouchEvent(event);
            PointF curr = new PointF(event.getX(), event.getY());
            if (state == State.NONE || state == State.DRAG || state == State.FLING) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        last.set(curr);
                        if (fling != null) {
                            fling.cancelFling();
                        }
                        setState(State.DRAG);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (state == State.DRAG) {
                            float fixTransX = getFixDragTrans(curr.x - last.x, viewWidth, getImageWidth());
                            float fixTransY = getFixDragTrans(curr.y - last.y, viewHeight, getImageHeight());
                            matrix.postTranslate(fixTransX, fixTransY);
                            fixTrans();
                            last.set(curr);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        setState(State.NONE);
                        break;
                    default:
                        break;
                }
            }
            setImageMatrix(matrix);
            if (userTouchListener != null) {
                userTouchListener.onTouch(v, event);
            }
            onMoved();
            return true;
        }
    }

    /** Animates the zoom to a target around a focus point. */
    public class AnimatedZoom implements Runnable {
        private final long startTime;
        private final float startZoom;
        private final float targetZoom;
        private final float focusX;
        private final float focusY;
        private final boolean stretchImageToSuper;
        private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        public AnimatedZoom(float targetZoom, float focusX, float focusY, boolean stretchImageToSuper) {
            setState(State.ANIMATE_ZOOM);
            this.startTime = System.currentTimeMillis();
            this.startZoom = normalizedScale;
            this.targetZoom = targetZoom;
            this.focusX = focusX;
            this.focusY = focusY;
            this.stretchImageToSuper = stretchImageToSuper;
        }

        @Override
        public void run() {
            float t = interpolator.getInterpolation(Math.min(1f, (System.currentTimeMillis() - startTime) / ZOOM_TIME));
            double zoom = startZoom + t * (targetZoom - startZoom);
            scaleImage(zoom / normalizedScale, focusX, focusY, stretchImageToSuper);
            setImageMatrix(matrix);
            onMoved();
            if (t < 1f) {
                compatPostOnAnimation(this);
            } else {
                setState(State.NONE);
            }
        }
    }

    /** Keeps the picture moving after a fling, slowing down, within the picture's bounds. */
    public class Fling implements Runnable {
        private OverScroller scroller;
        private int currX;
        private int currY;

        public Fling(int velocityX, int velocityY) {
            setState(State.FLING);
            scroller = new OverScroller(getContext());
            matrix.getValues(m);
            int startX = (int) m[Matrix.MTRANS_X];
            int startY = (int) m[Matrix.MTRANS_Y];
            int minX = startX;
            int maxX = startX;
            int minY = startY;
            int maxY = startY;
            if (getImageWidth() > viewWidth) {
                minX = viewWidth - (int) getImageWidth();
                maxX = 0;
            }
            if (getImageHeight() > viewHeight) {
                minY = viewHeight - (int) getImageHeight();
                maxY = 0;
            }
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
            currX = startX;
            currY = startY;
        }

        public void cancelFling() {
            if (scroller != null) {
                setState(State.NONE);
                scroller.forceFinished(true);
            }
        }

        @Override
        public void run() {
            onMoved();
            if (scroller == null || scroller.isFinished()) {
                scroller = null;
                return;
            }
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                fixTransWhileFling(newX - currX, newY - currY);
                currX = newX;
                currY = newY;
                setImageMatrix(matrix);
                compatPostOnAnimation(this);
            }
        }
    }
}
