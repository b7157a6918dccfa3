package lib.seller.platform.modules.home.widget.block.common.format;

import com.global.seller.center.middleware.kit.utils.NumberParser;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number texts of the dashboard blocks. formatNumber reads a value (text that is no number reads as 0) and writes it
 * with at most two decimals, no trailing zeros: "12.0" gives "12", "1234.567" gives "1234.57". formatDisplay then
 * groups the thousands of such a text: "1234.57" gives "1,234.57".
 */
public class ValueFormatter {

    public static String formatNumber(String value) {
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(NumberParser.toDouble(value));
    }

    public static String formatDisplay(String value) {
        DecimalFormat format = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(NumberParser.toDouble(value));
    }
}
