/*
 * Computes the last element an arithmetic progression from start toward end actually reaches,
 * using a remainder that is never negative. For a positive step, end is lowered by its offset from
 * the step grid; for a negative step it is raised; a zero step throws.
 */
package ranges;

import kotlin.PublishedApi;

public final class SignedRangesKt {

    // (a mod c - b mod c) mod c
    public static final int differenceModulo(int a, int b, int c) {
        // Both inner remainders lie in [0, c), so their difference lies in (-c, c), and the outer
        // mod maps it back into [0, c).
        return mod(mod(a, c) - mod(b, c), c);
    }

    public static final long differenceModulo(long a, long b, long c) {
        return mod(mod(a, c) - mod(b, c), c);
    }

    @PublishedApi
    public static final int getProgressionLastElement(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                // For example, start 0, end 10 and step 3 give differenceModulo 1, so the last
                // element is 9.
                end -= differenceModulo(end, start, step);
            }
        } else {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (start > end) {
                // For example, start 10, end 0 and step -3 give differenceModulo(10, 0, 3) = 1, so
                // the last element is 1.
                end += differenceModulo(start, end, -step);
            }
        }
        return end;
    }

    @PublishedApi
    public static final long getProgressionLastElement(long start, long end, long step) {
        if (step > 0L) {
            if (start < end) {
                end -= differenceModulo(end, start, step);
            }
        } else {
            if (step >= 0L) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (start > end) {
                end += differenceModulo(start, end, -step);
            }
        }
        return end;
    }

    // Remainder that is never negative for a positive divisor
    public static final int mod(int value, int other) {
        int result = value % other;
        return result < 0 ? result + other : result;
    }

    public static final long mod(long value, long other) {
        long result = value % other;
        return result < 0L ? result + other : result;
    }
}
