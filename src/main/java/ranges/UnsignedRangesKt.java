/*
 * Unsigned counterparts of the signed progression helpers: int and long values are read as
 * unsigned through the JDK's remainderUnsigned and compareUnsigned, so a start of -1 counts as the
 * largest value rather than as below zero. Steps keep their sign to give direction, and a zero
 * step throws.
 */
package ranges;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.r0_2;
import kotlin.v0_2;

public final class UnsignedRangesKt {

    // Unsigned (a mod c - b mod c) mod c
    public static final int differenceModuloUnsigned(int a, int b, int c) {
        int a1 = Integer.remainderUnsigned(a, c);
        int b1 = Integer.remainderUnsigned(b, c);
        // Comparing the remainders unsigned shows whether a1 - b1 wrapped below zero; in that case
        // c is added back to bring the result into range.
        int comparison = Integer.compareUnsigned(a1, b1);
        int result = r0_2.h(a1 - b1);
        return comparison < 0 ? r0_2.h(result + c) : result;
    }

    public static final long differenceModuloUnsigned(long a, long b, long c) {
        long a1 = Long.remainderUnsigned(a, c);
        long b1 = Long.remainderUnsigned(b, c);
        int comparison = Long.compareUnsigned(a1, b1);
        long result = v0_2.h(a1 - b1);
        return comparison < 0 ? v0_2.h(result + c) : result;
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    public static final int getProgressionLastElementUnsigned(int start, int end, int step) {
        if (step > 0) {
            // Under the unsigned comparison, start -1 with end 10 is an empty ascending range, so
            // end is returned unchanged.
            if (Integer.compareUnsigned(start, end) < 0) {
                end = r0_2.h(end - differenceModuloUnsigned(end, start, r0_2.h(step)));
            }
        } else {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (Integer.compareUnsigned(start, end) > 0) {
                // The descending case passes the step's magnitude, -step, as the divisor.
                end = r0_2.h(end + differenceModuloUnsigned(start, end, r0_2.h(-step)));
            }
        }
        return end;
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    public static final long getProgressionLastElementUnsigned(long start, long end, long step) {
        if (step > 0L) {
            if (Long.compareUnsigned(start, end) < 0) {
                end = v0_2.h(end - differenceModuloUnsigned(end, start, v0_2.h(step)));
            }
        } else {
            if (step >= 0L) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (Long.compareUnsigned(start, end) > 0) {
                end = v0_2.h(end + differenceModuloUnsigned(start, end, v0_2.h(-step)));
            }
        }
        return end;
    }
}
