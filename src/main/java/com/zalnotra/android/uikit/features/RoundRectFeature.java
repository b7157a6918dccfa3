/*
 * Rounds an image's corners by choosing the round-rect shape at construction and pushing one
 * radius to all four corners whenever either radius changes.
 */
package com.zalnotra.android.uikit.features;

/**
 * Draws an image view's picture with rounded corners of the radii set.
 */
public class RoundRectFeature extends com.taobao.uikit.feature.features.ImageShapeFeature {

    private float radiusX;
    private float radiusY;

    public RoundRectFeature() {
        setShape(SHAPE_ROUND_RECT);
    }

    public void setRadiusX(float radiusX) {
        this.radiusX = radiusX;
        apply();
    }

    public void setRadiusY(float radiusY) {
        this.radiusY = radiusY;
        apply();
    }

    private void apply() {
        // The larger of the two radii is used for every corner: radiusX 8 and radiusY 12 give 12
        // on each one.
        float r = Math.max(radiusX, radiusY);
        setCornerRadius(r, r, r, r);
    }
}
