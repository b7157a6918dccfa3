/*
 * Models an immutable half-open interval of doubles that includes start and excludes endExclusive,
 * for Kotlin's OpenEndRange interface. Membership uses start <= value < end. A range whose bounds
 * are equal is therefore empty. equals and hashCode treat all empty ranges as a single value.
 */
package app.range;

import kotlin.ranges.OpenEndRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OpenEndDoubleRange implements OpenEndRange {

    public final double endExclusive;
    public final double start;

    public OpenEndDoubleRange(double start, double endExclusive) {
        this.start = start;
        this.endExclusive = endExclusive;
    }


    @Override
    @NotNull
    public Double getEndExclusive() {
        return (double) this.endExclusive;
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
        // For the range 1.0..<2.0, the value 1.0 is contained and 2.0 is not.
        return this.start <= value && value < this.endExclusive;
    }

    @Override
    public boolean contains(Comparable comparable) {
        // The argument is unboxed through Number, so a non-numeric Comparable throws
        // ClassCastException.
        return this.containsDouble(
                ((Number) comparable).doubleValue()
        );
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof OpenEndDoubleRange) {
            // Two empty ranges are equal whatever their bounds. Otherwise both start and
            // endExclusive must match by primitive ==.
            if (!this.isEmpty() || !((OpenEndDoubleRange) obj).isEmpty()) {

                return !((this.start != ((OpenEndDoubleRange) obj).start ? 0 : 1) == 0
                        || (this.endExclusive != ((OpenEndDoubleRange) obj).endExclusive ? 0 : 1) == 0);


            }

            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1, so ranges that are equal as empty ranges share a hash.
        if (this.isEmpty()) {
            return -1;
        }

        // Computed as 31 times the start hash plus the end hash, with int overflow wrapping.
        return 31
                * Double.hashCode(this.start)
                + Double.hashCode(this.endExclusive);
    }

    /**
     * Checks whether the range is empty.
     */
    @Override
    public boolean isEmpty() {
        // The strict < makes 3.0..<3.0 empty. A NaN bound also empties the range.
        return !(this.start < this.endExclusive);
    }


    public final boolean isLessOrEqual(double d, double d2) {
        return d <= d2;
    }

    @Override
    @NotNull
    public String toString() {
        // Printed in Kotlin's "..<" notation, for example "1.0..<2.0".
        return this.start + "..<" + this.endExclusive;
    }

}
