package utils;

import java.math.BigDecimal;

/**
 * Reads a price typed by the seller.
 */
public class PriceUtils {

    /** The price in hundredths (so "12.5" gives 1250), or 0 when the text is no number. */
    public static int parsePrice(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return new BigDecimal(text.trim()).movePointRight(2).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
