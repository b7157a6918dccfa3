package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

/**
 * An iterator over a progression of values of type `Long`.
 * @property step the number by which the value is incremented on each step.
 */
public final class LongProgressionIterator extends LongIterator {

    public final long step;
    public final long end;
    public boolean hasMore;
    public long next;

    /**
     * last must be reachable from first in whole steps, because iteration stops only when the
     * value equals last exactly. For example, 1, 7, 3 yields 1, 4, 7.
     */
    public LongProgressionIterator(long first, long last, long step) {
        this.step = step;
        this.end = last;
        boolean z = true;
        // the progression is empty when the step points away from the last value
        if (step > 0 ? first > last : first < last) {
            z = false;
        }
        this.hasMore = z;
        // When the progression is empty, next is set to last, so a call to nextLong throws instead
        // of returning a value.
        this.next = (!z ? last : first);
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public long nextLong() {
        long value = next;
        // Reaching end returns it once and clears hasMore. Any later call finds next still at end
        // and throws.
        if (value == end) {
            if (hasMore) {
                this.hasMore = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next = step + value;
        }
        return value;
    }

    public final long getStep() {
        return step;
    }


}
