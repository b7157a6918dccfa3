package barcode.rss;

/**
 * Equality comes from Pair and ignores count and row. count starts at 0.
 */
public final class CountedPair extends Pair {

    public int count;
    public final BarcodeRow row;

    public CountedPair(int value, int mod, BarcodeRow rowNumber) {
        super(value, mod);
        this.row = rowNumber;
    }

    public int getCount() {
        return count;
    }

    public BarcodeRow getRow() {
        return row;
    }

    public void incrementCount() {
        count++;
    }
}
