package com.zalnotra.android.videoproduction.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The recorder's output transform: a 270 degree turn goes the other way round from a 90 degree one. */
public class Matrix3Test {

    @Test
    public void a270DegreeTurnMapsTheXAxisDownwards() {
        float[] identity = new float[9];
        float[] turned = new float[9];
        Matrix3.setIdentity(identity);

        Matrix3.postRotateZ(identity, 0f, 0f, (float) (270 * Math.PI / 180), turned);

        // (1, 0) goes to (0, -1): KY is the sine of the angle.
        assertEquals(0f, turned[0], 1e-6f);
        assertEquals(-1f, turned[3], 1e-6f);
    }
}
