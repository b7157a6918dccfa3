/*
 * Models an immutable closed interval of doubles, from start to endInclusive, for Kotlin's
 * ClosedFloatingPointRange interface. Membership and emptiness both reduce to the primitive <=
 * test. equals and hashCode treat every empty range as one value, which keeps the two consistent.
 */
package app.range;

import kotlin.ranges.ClosedFloatingPointRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A closed range of values of the type [Double].
 */
public final class ClosedDoubleRange implements ClosedFloatingPointRange {

    public final double endInclusive;
    public final double start;

    public ClosedDoubleRange(double start, double endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }


    @Override
    @NotNull
    public Double getEndInclusive() {
        return (double) this.endInclusive;
    }

    @Override
    @NotNull
    public Double getStart() {
        return (double) this.start;
    }

    /**
     * Checks whether the specified [value] belongs to the range.
     */
    public boolean containsDouble(double value) {
        return this.start <= value && value <= this.endInclusive;
    }

    @Override
    public boolean contains(Comparable comparable) {
        // The argument is unboxed through Number, so a non-numeric Comparable throws
        // ClassCastException. An Integer 3 tested against 1.0..5.0 becomes 3.0 and is contained.
        return this.containsDouble(
                ((Number) comparable).doubleValue()
        );
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof ClosedDoubleRange) {
            // Two empty ranges are equal whatever their bounds, so 5.0..1.0 equals 9.0..2.0.
            if (!this.isEmpty() || !((ClosedDoubleRange) obj).isEmpty()) {

                // True only when both start and endInclusive match by primitive ==; for example,
                // 1.0..2.0 against 1.0..3.0 gives false.
                return !((this.start != ((ClosedDoubleRange) obj).start ? 0 : 1) == 0
                        || (this.endInclusive != ((ClosedDoubleRange) obj).endInclusive ? 0 : 1) == 0);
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
        // Computed as 31 times the start hash plus the end hash, with int overflow wrapping
        // silently.
        return 31
                * Double.hashCode(this.start)
                + Double.hashCode(this.endInclusive);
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

    public boolean isLessOrEqual(double d, double d2) {
        return d <= d2;
    }

    @Override
    public boolean lessThanOrEquals(Comparable comparable, Comparable comparable2) {
        double d = ((Number) comparable).doubleValue();
        return this.isLessOrEqual(d, ((Number) comparable2).doubleValue());
    }

    @Override
    @NotNull
    public String toString() {
        return this.start + ".." + this.endInclusive;
    }

}
