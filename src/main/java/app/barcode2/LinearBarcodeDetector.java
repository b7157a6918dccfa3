/*
 * Locates barcode regions in a binarized image by finding a start guard and a stop guard, each a
 * fixed run of bar and space width ratios, and returns an eight-point corner array per region.
 * detect asks scanRows for regions. scanRows repeatedly calls findCornerPoints, which calls
 * findBoundaryPoints once for the start guard and once for the stop guard. Each of those tests
 * single rows with findGuardPattern, which scores a window of run widths with
 * patternMatchVariance. Boundary points are placed into the eight slots through startIndexes and
 * stopIndexes.
 */
package app.barcode2;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

public final class LinearBarcodeDetector {

    /**
     * Slots for the start guard's top-left, top-right, bottom-left and bottom-right points, in the
     * order findBoundaryPoints returns them, so slots 0 and 1 hold its left edge and 4 and 5 its
     * right edge.
     */
    public static final int[] startIndexes = {0, 4, 1, 5};

    /**
     * Same for the stop guard: top-left to 6, top-right to 2, bottom-left to 7, bottom-right to 3,
     * so slots 2 and 3 hold its right edge and 6 and 7 its left edge.
     */
    public static final int[] stopIndexes = {6, 2, 7, 3};

    /**
     * Relative widths of alternating bars and spaces, starting with a bar; the entries sum to 17
     * modules, from which patternMatchVariance derives the pixel width of one module.
     */
    public static final int[] startGuard = {8, 1, 1, 1, 1, 1, 1, 3};

    /**
     * Stop guard widths in the same form: nine entries summing to 18 modules.
     */
    public static final int[] stopGuard = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    /**
     * positions must be no longer than source and hold valid destination slots; null sources are
     * copied as nulls, which leaves a missing guard's slots empty.
     */
    public static void scatterPoints(ResultPoint[] destination, ResultPoint[] source, int[] positions) {
        for (int i = 0; i < positions.length; i++) {
            destination[positions[i]] = source[i];
        }
    }

    /**
     * When both scans find nothing, the empty list is returned with the rotated copy;
     * NotFoundException can only come from getBlackMatrix.
     */
    public static DetectionResult detect(BinaryBitmap binaryBitmap, Map<DecodeHintType, ?> map, boolean multiple) throws NotFoundException {
        BitMatrix image = binaryBitmap.getBlackMatrix();
        List<ResultPoint[]> points = scanRows(multiple, image);
        // Falls back to a copy rotated by 180 degrees so the caller's matrix is not changed. The result carries
        // whichever matrix the points belong to.
        if (points.isEmpty()) {
            image = image.clone();
            image.rotate180();
            points = scanRows(multiple, image);
        }
        return new DetectionResult(image, points);
    }

    /**
     * With multiple false the scan stops after the first region. Otherwise it resumes on the same
     * row from the stop guard's top-right corner, or from the start guard's top-right corner when
     * there is no stop guard, so the next search moves rightwards.
     */
    public static List<ResultPoint[]> scanRows(boolean multiple, BitMatrix matrix) {
        List<ResultPoint[]> foundPoints = new ArrayList<>();
        int row = 0;
        int startCol = 0;
        boolean foundBarcode = false;
        while (row < matrix.getHeight()) {
            ResultPoint[] points = findCornerPoints(matrix, row, startCol);
            // findBoundaryPoints fills all four points of a guard or none, so points[0] stands for
            // the whole start guard and points[3] for the whole stop guard.
            if (points[0] != null || points[3] != null) {
                foundBarcode = true;
                foundPoints.add(points);
                if (!multiple) {
                    break;
                }
                // If the stop guard is missing, the start guard must have been found, so points[4]
                // is non-null in the else branch.
                if (points[2] != null) {
                    startCol = (int) points[2].getX();
                    row = (int) points[2].getY();
                } else {
                    startCol = (int) points[4].getX();
                    row = (int) points[4].getY();
                }
            } else if (foundBarcode) {
                // continue scanning below the lowest barcode found so far
                foundBarcode = false;
                startCol = 0;
                for (ResultPoint[] found : foundPoints) {
                    if (found[1] != null) {
                        row = (int) Math.max(row, found[1].getY());
                    }
                    if (found[3] != null) {
                        row = Math.max(row, (int) found[3].getY());
                    }
                }
                // The scan restarts five rows past the lowest bottom corner, at column 0. E.g.
                // bottom corners at y 80 and 83, with the current row above them, restart the
                // search at row 88.
                row += 5;
            } else {
                // A miss with no region found since the last restart ends the scan, because
                // findBoundaryPoints has already probed every fifth row from here down to the
                // bottom.
                break;
            }
        }
        return foundPoints;
    }

    /**
     * Returns {start column, column after the last element} for the first window of runs in this
     * row whose widths match pattern, or null. counters is caller-owned scratch of the pattern's
     * length and is zeroed first. With whiteFirst false, the first counter counts set pixels. A
     * leading unset pixel leaves that counter at zero, which patternMatchVariance always rejects,
     * so the window slides on.
     */
    public static int[] findGuardPattern(BitMatrix matrix, int col, int row, int width, boolean whiteFirst, int[] pattern, int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);
        int patternLength = pattern.length;
        boolean isWhite = whiteFirst;
        int counterPosition = 0;
        int drift = 0;
        // step back over at most three set pixels before the pattern start
        while (matrix.get(col, row) && col > 0 && drift++ < 3) {
            col--;
        }
        // shift is the column where the current window of counters begins.
        int shift = col;
        int x = col;
        for (; x < width; x++) {
            if (matrix.get(x, row) != isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    // Accepts when the summed deviation is under 42 percent of the window's pixel
                    // width and no element is off by more than 0.8 module.
                    if (patternMatchVariance(counters, pattern, 0.8f) < 0.42f) {
                        return new int[]{shift, x};
                    }
                    // No match: drop the first bar and space, move the start past them and keep
                    // the rest, so the window again begins on a bar; the element the new run
                    // starts is set to one pixel below.
                    shift += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                    counters[counterPosition - 1] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        // A window still open at the row's right edge is tested once more, and its end is reported
        // as width - 1.
        if (counterPosition == patternLength - 1 && patternMatchVariance(counters, pattern, 0.8f) < 0.42f) {
            return new int[]{shift, x - 1};
        }
        return null;
    }

    /**
     * Returns the guard's top-left, top-right, bottom-left and bottom-right corners. It probes
     * every fifth row from startY for the pattern near startX, walks up to the first matching row,
     * which may lie above startY, then tracks the guard downwards. It returns four nulls when the
     * guard is not found or ends too close below its top.
     */
    public static ResultPoint[] findBoundaryPoints(BitMatrix matrix, int height, int width, int startY, int startX, int[] pattern) {
        ResultPoint[] points = new ResultPoint[4];
        int y = startY;
        int[] guard;
        boolean hasGuard = false;
        int counterLength = pattern.length;

        int[] counters = new int[counterLength];
        while (y < height) {
            guard = findGuardPattern(matrix, startX, y, width, false, pattern, counters);
            if (guard != null) {
                // move up to the first row that still shows the pattern
                while (y > 0) {
                    y--;
                    int[] previous = findGuardPattern(matrix, startX, y, width, false, pattern, counters);
                    if (previous == null) {
                        y++;
                        break;
                    }
                    guard = previous;
                }
                points[0] = new ResultPoint((float) guard[0], (float) y);
                points[1] = new ResultPoint((float) guard[1], (float) y);
                hasGuard = true;
                break;
            }
            y += 5;
        }
        // Tracking starts one row below the top; each accepted row's left edge seeds the next
        // row's search column.
        int adjustedY = y + 1;
        if (hasGuard) {
            int[] previousGuard = new int[]{(int) points[0].getX(), (int) points[1].getX()};
            int varianceStep = 0;
            for (; adjustedY < height; adjustedY++) {
                guard = findGuardPattern(matrix, previousGuard[0], adjustedY, width, false, pattern, counters);
                // A row is accepted only if both edges lie within four pixels of the last accepted
                // row, so a slight slant is followed while a match that jumps further counts as a
                // miss.
                if (guard != null && Math.abs(previousGuard[0] - guard[0]) < 5 && Math.abs(previousGuard[1] - guard[1]) < 5) {
                    previousGuard = guard;
                    varianceStep = 0;
                } else {
                    // Up to 26 consecutive misses are tolerated; the 27th ends tracking with
                    // varianceStep still at 26.
                    if (varianceStep > 25) {
                        break;
                    }
                    varianceStep++;
                }
            }
            // Steps back over the trailing misses to the last accepted row. E.g. accepted at row
            // 40 and misses at rows 41 to 67: the loop breaks at 67 with varianceStep 26, and 67 -
            // 27 = 40.
            adjustedY -= varianceStep + 1;
            points[2] = new ResultPoint((float) previousGuard[0], (float) adjustedY);
            points[3] = new ResultPoint((float) previousGuard[1], (float) adjustedY);
        }
        // Clears guards whose bottom is fewer than ten rows below their top; the not-found case,
        // where adjustedY is y + 1, is cleared here as well.
        if (adjustedY - y < 10) {
            Arrays.fill(points, null);
        }
        return points;
    }

    /**
     * When the start guard is found, the stop guard search begins at its top-right corner, so it
     * starts from that guard's top row and right edge; otherwise it starts from the original row
     * and column.
     */
    public static ResultPoint[] findCornerPoints(BitMatrix matrix, int row, int col) {
        int height = matrix.getHeight();
        int width = matrix.getWidth();
        ResultPoint[] points = new ResultPoint[8];
        ResultPoint[] boundaryPoints = findBoundaryPoints(matrix, height, width, row, col, startGuard);
        scatterPoints(points, boundaryPoints, startIndexes);
        if (points[4] != null) {
            col = (int) points[4].getX();
            row = (int) points[4].getY();
        }
        ResultPoint[] rightPoints = findBoundaryPoints(matrix, height, width, row, col, stopGuard);
        scatterPoints(points, rightPoints, stopIndexes);
        return points;
    }

    /**
     * The module width is the pixel sum over the pattern's module sum. Each element's absolute
     * deviation from its scaled width is added up, and the total is divided by the pixel sum.
     * Fewer pixels than modules, or any element deviating by more than maxIndividualVariance
     * modules, gives positive infinity. pattern must be at least as long as counters. E.g. start
     * guard counters {17,2,2,2,2,2,2,5}: sum 34, module 2.0, deviations 1 and 1, score 2/34 ≈
     * 0.059.
     */
    public static float patternMatchVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
        int numCounters = counters.length;
        int sum = 0;
        int i = 0;
        int total = 0;
        for (i = 0; i < numCounters; i++) {
            sum += counters[i];
            total += pattern[i];
        }
        if (sum < total) {
            return Float.POSITIVE_INFINITY;
        }
        float unitBarWidth = (float) sum / (float) total;
        maxIndividualVariance *= unitBarWidth;
        float totalVariance = 0.0f;
        for (i = 0; i < numCounters; i++) {
            int counter = counters[i];
            float scaledPattern = (float) pattern[i] * unitBarWidth;
            float variance = ((float) counter) > scaledPattern ? ((float) counter) - scaledPattern : scaledPattern - ((float) counter);
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        return totalVariance / ((float) sum);
    }
}
