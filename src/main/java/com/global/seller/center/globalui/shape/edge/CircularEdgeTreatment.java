package com.global.seller.center.globalui.shape.edge;

import androidx.annotation.NonNull;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

/**
 * An edge with a half-circle of the given radius at its centre: cut into the shape when inside,
 * standing out of it otherwise.
 */
public class CircularEdgeTreatment extends EdgeTreatment {

    private final float radius;
    private final boolean inside;

    public CircularEdgeTreatment(float radius, boolean inside) {
        this.radius = radius;
        this.inside = inside;
    }

    @Override
    public void getEdgePath(float length, float center, float interpolation, @NonNull ShapePath shapePath) {
        float r = radius * interpolation;
        shapePath.lineTo(center - r, 0);
        // The edge runs along x with the shape's inside at positive y; angle 180 is the arc's start.
        shapePath.addArc(center - r, -r, center + r, r, 180, inside ? -180 : 180);
        shapePath.lineTo(length, 0);
    }
}
