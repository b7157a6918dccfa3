/*
 * An immutable value-and-weight pair whose equals, hashCode and toString are final, so subclasses
 * keep pair-only equality; toString gives forms like "5(3)".
 */
package barcode.rss;

public class Pair {

    public final int value;
    public final int weight;

    public Pair(int value, int weight) {
        this.value = value;
        this.weight = weight;
    }

    public final int getWeight() {
        return weight;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof  Pair)) {
            return false;
        } else {
            Pair that = (Pair) o;
            return this.value == that.value && this.weight == that.weight;
        }
    }

    @Override
    public final int hashCode() {
        // XOR lets pairs such as (1,2) and (2,1) share hash 3 while staying unequal.
        return value ^ weight;
    }

    @Override
    public final String toString() {
        return value + "(" + weight + ')';
    }
}
