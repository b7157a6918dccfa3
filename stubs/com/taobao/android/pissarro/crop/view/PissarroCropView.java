// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): PissarroCropView, with only what the app calls.
// The crop is the centre of the picture at the target aspect ratio, turned by the rotations asked for.
package com.taobao.android.pissarro.crop.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class PissarroCropView extends android.widget.FrameLayout {
    private CropImageView cropImageView;
    private OverlayView overlayView;
    private int angle;

    public PissarroCropView(android.content.Context context) {
        super(context);
        init(context);
    }
    public PissarroCropView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public PissarroCropView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    private void init(android.content.Context context) {
        cropImageView = new CropImageView(context);
        overlayView = new OverlayView(context);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    public CropImageView getCropImageView() { return cropImageView; }
    public OverlayView getOverlayView() { return overlayView; }
    public Bitmap getCroppedBitmap() {
        Drawable drawable = cropImageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        float ratio = cropImageView.getTargetAspectRatio();
        if (ratio <= 0) {
            return rotated;
        }
        int width = rotated.getWidth();
        int height = Math.round(width / ratio);
        if (height > rotated.getHeight()) {
            height = rotated.getHeight();
            width = Math.round(height * ratio);
        }
        return Bitmap.createBitmap(rotated, (rotated.getWidth() - width) / 2, (rotated.getHeight() - height) / 2, width, height);
    }
    public void rotateByAngle(int p0) {
        angle = (angle + p0) % 360;
        cropImageView.setRotation(angle);
    }
    public void reset() {
        angle = 0;
        cropImageView.setRotation(0);
        cropImageView.setTargetAspectRatio(0);
    }
}
