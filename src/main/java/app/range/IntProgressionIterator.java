package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
public final class IntProgressionIterator extends IntIterator {

    public final int step;
    public final int end;
    public boolean hasMore;
    public int next;

    /**
     * last must be reachable from first in whole steps, because iteration stops only when the
     * value equals last exactly. For example, 1, 7, 3 yields 1, 4, 7.
     */
    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean z = true;
        // the progression is empty when the step points away from the last value
        if (step > 0 ? first > last : first < last) {
            z = false;
        }
        this.hasMore = z;
        // When the progression is empty, next is set to last, so a call to nextInt throws instead
        // of returning a value.
        this.next = (!z ? last : first);
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public int nextInt() {
        int value = next;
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

    public final int getStep() {
        return step;
    }


}
