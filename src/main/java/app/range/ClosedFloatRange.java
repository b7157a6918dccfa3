/*
 * Models an immutable closed interval of floats, from start to endInclusive, for Kotlin's
 * ClosedFloatingPointRange interface. Membership and emptiness both use the primitive <= test.
 * equals and hashCode collapse every empty range into one value, so equal ranges always share a
 * hash.
 */
package app.range;

import kotlin.ranges.ClosedFloatingPointRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A closed range of values of the type [Float].
 */
public final class ClosedFloatRange implements ClosedFloatingPointRange {

    public final float endInclusive;
    public final float start;

    public ClosedFloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }


    @Override
    @NotNull
    public Float getEndInclusive() {
        return (float) this.endInclusive;
    }

    @Override
    @NotNull
    public Float getStart() {
        return (float) this.start;
    }

    /**
     * Checks whether the specified [value] belongs to the range.
     */
    public boolean containsFloat(float value) {
        return this.start <= value && value <= this.endInclusive;
    }


    @Override
    public boolean contains(Comparable comparable) {
        // The argument is unboxed through Number, so a Double 2.5 is narrowed to a float, and a
        // non-numeric Comparable throws ClassCastException.
        return this.containsFloat(
                ((Number) comparable).floatValue()
        );
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof ClosedFloatRange) {
            // Two empty ranges are equal whatever their bounds, so 4f..1f equals 8f..0f.
            if (!this.isEmpty() || !((ClosedFloatRange) obj).isEmpty()) {

                // True only when both start and endInclusive match by primitive ==; for example,
                // 1f..2f against 1f..3f gives false.
                return !((this.start != ((ClosedFloatRange) obj).start ? 0 : 1) == 0
                        || (this.endInclusive != ((ClosedFloatRange) obj).endInclusive ? 0 : 1) == 0);


            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1, matching equals, which treats all empty ranges as equal.
        if (this.isEmpty()) {
            return -1;
        }
        // Computed from the raw IEEE bit patterns as 31 times the start bits plus the end bits,
        // wrapping on int overflow.
        return 31
                * Float.floatToIntBits(this.start)
                + Float.floatToIntBits(this.endInclusive);
    }

    /**
     * Checks whether the range is empty.
     */
    @Override
    public boolean isEmpty() {
        // Empty when start > endInclusive. A NaN bound also makes the range empty, because every
        // comparison with NaN is false.
        return !this.isLessOrEqual(this.start, this.endInclusive);
    }

    public boolean isLessOrEqual(float f, float f2) {
        return f <= f2;
    }

    @Override
    public boolean lessThanOrEquals(Comparable comparable, Comparable comparable2) {
        float f = ((Number) comparable).floatValue();
        return this.isLessOrEqual(f, ((Number) comparable2).floatValue());
    }

    @Override
    @NotNull
    public String toString() {
        return this.start + ".." + this.endInclusive;
    }

}
