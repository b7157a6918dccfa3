/*
 * Base for one-dimensional barcode readers. It owns per-instance scratch arrays for a four-element
 * finder pattern and an eight-element data character, and its getters return those same arrays,
 * not copies. It also supplies static checks and adjustments on width counts. The arrays are
 * fields reused across calls, so two decodes on one instance would share them.
 */
package barcode.rss;

import com.google.zxing.NotFoundException;
import com.google.zxing.oned.OneDReader;

public abstract class RssReaderBase extends OneDReader {

    public final int[] counts = new int[4];
    public final int[] elements = new int[8];
    public final float[] oddRoundingErrors = new float[4];
    public final float[] evenRoundingErrors = new float[4];
    /**
     * Each is half of elements, which gives four slots for odd elements and four for even ones.
     */
    public final int[] oddCounts = new int[elements.length / 2];
    public final int[] evenCounts = new int[elements.length / 2];

    /** @deprecated */
    @Deprecated
    public static int sumWidths(int[] array) {
        return com.google.zxing.common.detector.MathUtils.sum(array);
    }

    public static void decrementMinError(int[] counts, float[] errors) {
        // Strict comparison keeps the first index on ties; minIndex holds the smallest error value
        // and minError holds its index.
        int minError = 0;
        float minIndex = errors[0];
        for (int i = 1, len = counts.length; i < len; i++) {
            if (errors[i] < minIndex) {
                minIndex = errors[i];
                minError = i;
            }
        }
        // counts and errors must be index-aligned, and errors must be at least as long as counts.
        counts[minError]--;
    }

    public static void incrementMaxError(int[] counts, float[] errors) {
        int maxError = 0;
        float maxIndex = errors[0];
        for (int i = 1, len = counts.length; i < len; i++) {
            if (errors[i] > maxIndex) {
                maxIndex = errors[i];
                maxError = i;
            }
        }
        counts[maxError]++;
    }

    /**
     * Accepts four widths when the first two make up a fixed share of the total and the widest is
     * under ten times the narrowest. {3,8,1,1} passes with 11/13 ≈ 0.846 and 8 < 10, while
     * {3,8,2,1} fails at 11/14 ≈ 0.786.
     */
    public static boolean isValidGroup(int[] array) {
        int leftChar = array[0] + array[1];
        float ratio = (float) leftChar / (float) (array[2] + leftChar + array[3]);
        if (ratio < 0.7916667F || ratio > 0.89285713F) {
            return false;
        }

        int minSize = 2147483647;
        int maxSize = -2147483648;

        for (int j = array.length; j != 0; ) {
            j--;
            if (array[j] > maxSize) {
                maxSize = array[j];
            }

            if (array[j] < minSize) {
                minSize = array[j];
            }
        }

        return maxSize < 10 * minSize;
    }

    /**
     * Returns the first pattern whose variance is under 0.2, with 0.45 allowed per element, rather
     * than the closest one, and throws NotFoundException when no pattern qualifies.
     */
    public static int findBestMatch(int[] array, int[][] pArray) throws NotFoundException {
        for (int patternIndex = 0, pArrayLen = pArray.length; patternIndex < pArrayLen; ++patternIndex) {
            int[] pattern = pArray[patternIndex];
            if (patternMatchVariance(array, pattern, 0.45F) < 0.2F) {
                return patternIndex;
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }

    public final int[] getDecodeFinderCounters() {
        return counts;
    }

    public final int[] getDataCharacterCounters() {
        return elements;
    }

    public final float[] getOddRoundingErrors() {
        return oddRoundingErrors;
    }

    public final float[] getEvenRoundingErrors() {
        return evenRoundingErrors;
    }

    public final int[] getOddCounts() {
        return oddCounts;
    }

    public final int[] getEvenCounts() {
        return evenCounts;
    }
}
