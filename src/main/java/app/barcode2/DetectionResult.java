package app.barcode2;

import java.util.List;

import barcode.ResultPoint;
import barcodecommon.BitGrid;

/**
 * Holds the matrix the points were found in, possibly a flipped copy of the input, and one
 * eight-point array per barcode.
 */
public final class DetectionResult {
    public final BitGrid bitMatrix;
    public final List<ResultPoint[]> points;

    public DetectionResult(BitGrid matrix, List<ResultPoint[]> points) {
        this.bitMatrix = matrix;
        this.points = points;
    }

    public final BitGrid getBitMatrix() {
        return this.bitMatrix;
    }

    public final List<ResultPoint[]> getPoints() {
        return this.points;
    }
}
