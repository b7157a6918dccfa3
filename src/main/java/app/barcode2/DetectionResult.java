/*
 * Holds the black-and-white matrix that was scanned together with the corner-point arrays found in
 * it, so the points stay tied to the orientation they were measured in.
 */
package app.barcode2;

import java.util.List;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

public final class DetectionResult {
    public final BitMatrix bitMatrix;
    public final List<ResultPoint[]> points;

    public DetectionResult(BitMatrix matrix, List<ResultPoint[]> points) {
        this.bitMatrix = matrix;
        this.points = points;
    }

    public final BitMatrix getBitMatrix() {
        return this.bitMatrix;
    }

    public final List<ResultPoint[]> getPoints() {
        return this.points;
    }
}
