/*
 * Models an immutable half-open interval of floats that includes start and excludes endExclusive,
 * for Kotlin's OpenEndRange interface. Membership uses start <= value < end, so equal bounds give
 * an empty range. equals and hashCode fold all empty ranges into one value.
 */
package app.range;

import kotlin.ranges.OpenEndRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OpenEndFloatRange implements OpenEndRange {


    public final float endExclusive;
    public final float start;

    public OpenEndFloatRange(float start, float endExclusive) {
        this.start = start;
        this.endExclusive = endExclusive;
    }


    @Override
    @NotNull
    public Float getEndExclusive() {
        return (float) this.endExclusive;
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
        // For the range 1f..<2f, the value 1f is contained and 2f is not.
        return this.start <= value && value < this.endExclusive;
    }

    @Override
    public boolean contains(Comparable comparable) {
        // The argument is unboxed through Number, so a non-numeric Comparable throws
        // ClassCastException.
        return this.containsFloat(
                ((Number) comparable).floatValue()
        );
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof OpenEndFloatRange) {
            // Two empty ranges are equal whatever their bounds. Otherwise both start and
            // endExclusive must match by primitive ==.
            if (!this.isEmpty() || !((OpenEndFloatRange) obj).isEmpty()) {

                return !((this.start != ((OpenEndFloatRange) obj).start ? 0 : 1) == 0
                        || (this.endExclusive != ((OpenEndFloatRange) obj).endExclusive ? 0 : 1) == 0);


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

        // Computed from the raw float bit patterns as 31 times the start bits plus the end bits,
        // wrapping on overflow.
        return 31
                * Float.floatToIntBits(this.start)
                + Float.floatToIntBits(this.endExclusive);
    }

    /**
     * Checks whether the range is empty.
     */
    @Override
    public boolean isEmpty() {
        // The strict < makes 2f..<2f empty. A NaN bound also empties the range.
        return !(this.start < this.endExclusive);
    }

    public final boolean isLessOrEqual(float f, float f2) {
        return f <= f2;
    }

    @Override
    @NotNull
    public String toString() {
        return this.start + "..<" + this.endExclusive;
    }

}
