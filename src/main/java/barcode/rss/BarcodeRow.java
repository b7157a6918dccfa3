/*
 * Records one decoded value with its element widths and the horizontal span it covered on a scan
 * row. The span is kept as two ResultPoints that share the row number as y.
 */
package barcode.rss;

import com.google.zxing.ResultPoint;

public final class BarcodeRow {
    public final int value;
    public final int[] widths;
    public final ResultPoint[] dataCharacters;

    public BarcodeRow(int value, int[] widths, int start, int end, int rowNumber) {
        this.value = value;
        // The widths array is stored by reference, so later changes to the caller's array show
        // through here.
        this.widths = widths;
        this.dataCharacters = new ResultPoint[]{new ResultPoint((float) start, (float) rowNumber), new ResultPoint((float) end, (float) rowNumber)};
    }

    public ResultPoint[] getDataCharacters() {
        return this.dataCharacters;
    }

    public int[] getWidths() {
        return this.widths;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object o) {
        // Only value decides equality, so rows with the same value but different widths or
        // positions compare equal.
        if (!(o instanceof BarcodeRow)) {
            return false;
        } else {
            BarcodeRow that = (BarcodeRow) o;
            return this.value == that.value;
        }
    }

    @Override
    public int hashCode() {
        return this.value;
    }
}
