package inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only a decimal number into a field: digits and at most one decimal point.
 */
public class NumberInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean hasPoint = dest.toString().substring(0, dstart).contains(".")
                || dest.toString().substring(dend).contains(".");
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isDigit(c)) {
                kept.append(c);
            } else if (c == '.' && !hasPoint) {
                kept.append(c);
                hasPoint = true;
            }
        }
        // null keeps the source as it is.
        return kept.length() == end - start ? null : kept;
    }
}
