/*
 * Hosts a GPU-filtered image view together with a list of pluggable features, and forwards
 * drawing, layout, lifecycle, touch and bitmap changes to each feature that implements the
 * matching callback interface. Each forwarding method runs the features' before hook, then the
 * base behaviour, then the after hook, visiting features in the order they were added. A mode
 * switch decides whether touches go to the base view or are consumed for feature editing, and an
 * optional listener sees every consumed event. The last bitmap given to setImage is kept so
 * callers can read it back.
 */
package com.zalnotra.android.feedgenerator.picker2.edit.view;

import app.draw.MosaicFeature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.taobao.android.pissarro.view.feature.BitmapCallback;
import com.taobao.android.pissarro.view.feature.CanvasCallback;
import com.taobao.android.pissarro.view.feature.LayoutCallback;
import com.taobao.android.pissarro.view.feature.LifecycleCallback;
import com.taobao.android.pissarro.view.feature.TouchEventCallback;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import app.draw.GraffitiFeature;
import feature.BaseFeature;

public class FeatureGPUImageView extends GPUImageView {
    /**
     * Insertion order is the order in which every callback loop visits features, and entries are
     * never removed.
     */
    private List<BaseFeature<FeatureGPUImageView>> mFeatureList = new ArrayList<>();
    private boolean mPerformClick;
    /**
     * Scaled touch slop in pixels, taken from the platform configuration and used as the tolerance
     * in isClickInView.
     */
    private int mTouchSlop;
    /**
     * Coordinates of the last ACTION_DOWN seen while a feature mode is active; isClickInView
     * measures distances from this point.
     */
    private int mTouchX;
    private int mTouchY;
    private Bitmap mCurrentBitmap;
    private SurfaceView mSurfaceView;
    private Mode mMode = Mode.NONE;
    private  OnFeatureTouchListener mOnFeatureTouchListener;

    /**
     * Kept so that each feature added later is initialised with the same XML attributes this view
     * was inflated with.
     */
    private AttributeSet mAttrs;

    public FeatureGPUImageView(Context context) {
        this(context, null);
    }

    public FeatureGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttrs = attrs;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Places the inner rendering surface in the media overlay layer with a transparent pixel
        // format, so transparent areas of the GPU output let what lies behind show through. This
        // step is skipped when no SurfaceView child is found.
        mSurfaceView = getSurfaceView(this);
        if(mSurfaceView != null) {
            mSurfaceView.setZOrderMediaOverlay(true);
            mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        }
    }

    /**
     * Scans children in order and returns a direct SurfaceView child at once. The first nested
     * ViewGroup ends the scan with whatever its own recursive search returns, so siblings after
     * that group are not examined. Returns null when nothing matches.
     */
    private SurfaceView getSurfaceView(ViewGroup viewGroup) {
        for(int i = 0; i <viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if(child instanceof SurfaceView) {
                return (SurfaceView) child;
            } else if(child instanceof ViewGroup) {
                return getSurfaceView((ViewGroup) child);
            }
        }
        return null;
    }

    /**
     * True when the distance on each axis from the down point is within the slop. Example: with
     * slop 8 and a down at (100,100), a move to (105,92) gives 5 and 8, both within, so true;
     * (109,100) gives 9, so false.
     */
    private boolean isClickInView(int eventX, int eventY) {
        return (Math.abs(eventX - mTouchX) <= mTouchSlop) && (Math.abs(eventY - mTouchY) <= mTouchSlop);
    }


    public void addFeature(BaseFeature<FeatureGPUImageView> feature) {
        // The host is set before init so a feature can reach this view while it initialises;
        // defStyle is passed as 0.
        feature.setHost(this);
        feature.init(getContext(), mAttrs, 0);
        mFeatureList.add(feature);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        for (BaseFeature<FeatureGPUImageView> baseFeature : mFeatureList) {
            if (baseFeature instanceof CanvasCallback) {
                ((CanvasCallback) baseFeature).beforeDispatchDraw(canvas);
            }
        }
        super.dispatchDraw(canvas);
        for (BaseFeature<FeatureGPUImageView> baseFeature : mFeatureList) {
            if (baseFeature instanceof CanvasCallback) {
                ((CanvasCallback) baseFeature).afterDispatchDraw(canvas);
            }
        }
    }

    public Bitmap getBitmap() {
        return mCurrentBitmap;
    }

    /**
     * Uses an exact class comparison, so a subclass of GraffitiFeature is not returned. The first
     * match wins, and null means no such feature was added.
     */
    public GraffitiFeature getGraffitiFeature() {
        for (BaseFeature<FeatureGPUImageView> baseFeature : mFeatureList) {
            if (baseFeature.getClass() == GraffitiFeature.class) {
                return (GraffitiFeature) baseFeature;
            }
        }
        return null;
    }

    public Mode getMode() {
        return mMode;
    }

    public MosaicFeature getMosaicFeature() {
        for (BaseFeature<FeatureGPUImageView> baseFeature : mFeatureList) {
            if (baseFeature.getClass() == MosaicFeature.class) {
                return (MosaicFeature) baseFeature;
            }
        }
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        // Features are told of the attach only after the base view has handled it. A feature added
        // after attachment gets no attach call.
        super.onAttachedToWindow();
        for (BaseFeature<FeatureGPUImageView> baseFeature : mFeatureList) {
            if (baseFeature instanceof LifecycleCallback) {
                ((LifecycleCallback) baseFeature).onAttachedToWindow();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (BaseFeature<FeatureGPUImageView> baseFeature : mFeatureList) {
            if (baseFeature instanceof LifecycleCallback) {
                ((LifecycleCallback) baseFeature).onDetachedFromWindow();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (BaseFeature<FeatureGPUImageView> baseFeature : mFeatureList) {
            if (baseFeature instanceof LayoutCallback) {
                ((LayoutCallback) baseFeature).beforeOnLayout(changed, left, top, right, bottom);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
        for (BaseFeature<FeatureGPUImageView> baseFeature : mFeatureList) {
            if (baseFeature instanceof LayoutCallback) {
                ((LayoutCallback) baseFeature).afterOnLayout(changed, left, top, right, bottom);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (BaseFeature<FeatureGPUImageView> baseFeature : mFeatureList) {
            if (baseFeature instanceof TouchEventCallback) {
                ((TouchEventCallback) baseFeature).beforeOnTouchEvent(event);
            }
        }
        boolean result = true;
        // In NONE mode the base view decides whether the event is consumed. In any feature mode
        // result stays true, so the whole gesture keeps being delivered here and the base handling
        // is skipped.
        if(mMode == Mode.NONE) {
            result = super.onTouchEvent(event);
        }else {
            if (mOnFeatureTouchListener != null) {
                mOnFeatureTouchListener.onFeatureTouch(event);
            }

            // Coordinates are truncated to whole pixels before they are stored or compared with
            // the slop.
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

            switch (event.getAction()) {
                // Only DOWN records the reference point used for the slop comparison.
                case MotionEvent.ACTION_DOWN:
                    mTouchX = eventX;
                    mTouchY = eventY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    mPerformClick = isClickInView(eventX, eventY);
                    break;
            }
        }
        for (BaseFeature<FeatureGPUImageView> baseFeature : mFeatureList) {
            if (baseFeature instanceof TouchEventCallback) {
                ((TouchEventCallback) baseFeature).afterOnTouchEvent(event);
            }
        }
        return result;
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // Stored before the base call, so getBitmap already returns the new bitmap while the base
        // view processes it. Features are notified only afterwards.
        mCurrentBitmap = bitmap;
        super.setImage(bitmap);
        for (BaseFeature<FeatureGPUImageView> baseFeature : mFeatureList) {
            if (baseFeature instanceof BitmapCallback) {
                ((BitmapCallback) baseFeature).afterSetBitmap(bitmap);
            }
        }
    }

    /**
     * Takes effect from the next touch event, so a gesture already in progress switches handling
     * midway.
     */
    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnFeatureTouchListener(OnFeatureTouchListener onFeatureTouchListener) {
        mOnFeatureTouchListener = onFeatureTouchListener;
    }

    public interface OnFeatureTouchListener{
        void onFeatureTouch(MotionEvent event);
    }

    /**
     * NONE is the initial value. Any other constant makes onTouchEvent consume touches and notify
     * the feature touch listener.
     */
    public enum Mode {
        GRAFFITI,
        NONE,
        MOSAIC
    }
}
