/*
 * Static helpers for 3x3 affine matrices kept in caller-supplied float[9] arrays, in row-major
 * order. The post methods left-multiply the input by the new transform, so each new step is
 * applied after the existing ones.
 */
package com.zalnotra.android.videoproduction.utils;

public class Matrix3 {
    /**
     * Rows are (SX, KX, TX), (KY, SY, TY) and (P0, P1, P2), so a point (x, y) maps to (SX*x + KX*y
     * + TX, KY*x + SY*y + TY).
     */
    private static final int SX = 0;
    private static final int KX = 1;
    private static final int TX = 2;
    private static final int KY = 3;
    private static final int SY = 4;
    private static final int TY = 5;
    private static final int P0 = 6;
    private static final int P1 = 7;
    private static final int P2 = 8;
    /**
     * Set the matrix to identity
     */
    public static void setIdentity(float[] temp) {
        temp[SX] = 1;
        temp[KX] = 0;
        temp[TX] = 0;
        temp[KY] = 0;
        temp[SY] = 1;
        temp[TY] = 0;
        temp[P0] = 0;
        temp[P1] = 0;
        temp[P2] = 1;

    }
    /**
     * Both setTranslate overloads write the same matrix and differ only in argument order.
     */
    public static void setTranslate(float dx, float dy,float[] temp) {
        temp[SX] = 1;
        temp[KX] = 0;
        temp[TX] = dx;
        temp[KY] = 0;
        temp[SY] = 1;
        temp[TY] = dy;
        temp[P0] = 0;
        temp[P1] = 0;
        temp[P2] = 1;
    }
    public static void setTranslate(float[]  temp,float dx, float dy) {
        temp[SX] = 1;
        temp[KX] = 0;
        temp[TX] = dx;
        temp[KY] = 0;
        temp[SY] = 1;
        temp[TY] = dy;
        temp[P0] = 0;
        temp[P1] = 0;
        temp[P2] = 1;
    }
    /**
     * Set the matrix to a rotation about the pivot
     */
    public static void setRotateZ(float pivotX, float pivotY, float r , float[] temp) {
        // The angle is in radians. Example: pivot (10, 0) with r = π/2 gives c = 0, s = 1, TX = 10
        // and TY = -10, so (10, 0) stays put and (20, 0) maps to (10, 10).
        double c = Math.cos(r);
        // Sine is taken from the angle itself, so it keeps its sign and r and -r give opposite
        // rotations.
        double s = Math.sin(r);

        temp[SX] = (float)(c);
        temp[KX] = (float)(-s);
        temp[TX] = (float)(pivotX-pivotX*c+pivotY*s);
        temp[KY] = (float)( s );
        temp[SY] = (float)( c );
        temp[TY] = (float)( pivotY-pivotX*s-pivotY*c);
        temp[P0] = 0;
        temp[P1] = 0;
        temp[P2] = 1;
    }
    private static double dot(double x1, double x2, double x3,
                              double y1, double y2, double y3) {
        return x1 * y1 + x2 * y2 + x3 * y3;
    }
    /**
     * Apply a rotation about the pivot to 'a', result in 'b'
     */
    public static void postRotateZ(float[] a, float pivotX, float pivotY, float beta ,float[] b) {

        // Computes b = R * a, where R is the pivot rotation. a and b must be different arrays,
        // since b[SX] is written before a[SX] is read again for b[KY].
        double c = Math.cos(beta);
        double s = Math.sin(beta);

        double tx = pivotX-pivotX*c+pivotY*s;
        double ty = pivotY-pivotX*s-pivotY*c;
        b[SX] = (float)(dot(c,        -s,     tx, a[SX], a[KY], a[P0]));
        b[KX] = (float)(dot(c,        -s,     tx, a[KX], a[SY], a[P1]));
        b[TX] = (float)(dot(c,        -s,     tx, a[TX], a[TY], a[P2]));

        b[KY] = (float)(dot(s,        c,      ty,  a[SX], a[KY], a[P0]));
        b[SY] = (float)(dot(s,        c,      ty,  a[KX], a[SY], a[P1]));
        b[TY] = (float)(dot(s,        c,      ty, a[TX], a[TY], a[P2]));
        // R's bottom row is (0, 0, 1), so the product's bottom row equals a's.
        b[P0] = a[P0];
        b[P1] = a[P1];
        b[P2] = a[P2];
    }
    /**
     * Post-concatenate a translation into the transformation
     */
    public static void postTranslate(float[] a, float dx, float dy, float[] b) {
        // Computes b = T * a, where T translates by (dx, dy). For an affine a this just adds dx to
        // TX and dy to TY; e.g. identity with (5, 3) gives TX 5 and TY 3. Each slot of a is read
        // before it is overwritten, so b may be the same array as a.
        b[SX] = a[0] + a[6] * dx;
        b[KX] = a[1] +  a[7] * dx;
        b[TX] = a[2] +  a[8] * dx;
        b[KY] =  a[3] + a[6] * dy;
        b[SY] =  a[4] + a[7] * dy;
        b[TY] =  a[5] + a[8] * dy;
        b[P0] = a[6];
        b[P1] = a[7];
        b[P2] = a[8];

    }
}
