// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): FeatureGPUImageView, with only what the app calls.
// No GL renders here: the picture shows as set (filters draw nothing), the features added to it are held, and capture()
// returns the picture.
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.android.pissarro.view.feature.impl.GraffitiFeature;
import com.taobao.android.pissarro.view.feature.impl.MosaicFeature;

import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FeatureGPUImageView extends FrameLayout {
    public enum Mode {
        GRAFFITI,
        MOSAIC,
        NONE
    }

    public interface OnFeatureTouchListener {
        void onFeatureTouch(MotionEvent event);
    }

    private MosaicFeature mosaicFeature;
    private GraffitiFeature graffitiFeature;
    private Object mode = Mode.NONE;
    private Object featureTouchListener;
    private Bitmap image;
    private GPUImageFilter filter;
    private float ratio;
    private final ImageView imageView;

    public FeatureGPUImageView(Context context) {
        this(context, null);
    }

    public FeatureGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFilter(GPUImageFilter filter) { this.filter = filter; }

    public GPUImageFilter getFilter() { return filter; }

    /**
     * The ratio is only stored here: it changes neither the view's size nor how the picture is
     * fitted.
     */
    public void setRatio(float ratio) { this.ratio = ratio; }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        imageView.setScaleType(scaleType == GPUImage.ScaleType.CENTER_CROP ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    public MosaicFeature getMosaicFeature() { return mosaicFeature; }

    public GraffitiFeature getGraffitiFeature() { return graffitiFeature; }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public void addFeature(MosaicFeature feature) { mosaicFeature = feature; }

    public void addFeature(GraffitiFeature feature) { graffitiFeature = feature; }

    public void addFeature(Object feature) {
        if (feature instanceof MosaicFeature) {
            addFeature((MosaicFeature) feature);
        } else if (feature instanceof GraffitiFeature) {
            addFeature((GraffitiFeature) feature);
        }
    }

    public Bitmap capture() { return image; }

    /**
     * The listener is only kept; this stub never calls it, since no touch is passed on to it.
     */
    public Object setOnFeatureTouchListener(Object listener) {
        featureTouchListener = listener;
        return this;
    }

    public void setMode(Object mode) { this.mode = mode; }

    public Object getMode() { return mode; }
}
