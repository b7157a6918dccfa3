/*
 * Wraps one DecimalFormat whose grouping separator is a comma, shared through a lazily created
 * single instance. filterInput and normalizeInput return their input unchanged; subclasses may
 * override them.
 */
package product.input;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 格式化数字，使用逗号作为千位分隔符
 */
public class NumberFormatter {

    public final DecimalFormat format;

    /**
     * The holder is initialised on first use, so the instance is built once and lazily.
     */
    public static final class InstanceHolder {
        public static final NumberFormatter instance = new NumberFormatter();

        public static NumberFormatter getInstance() {
            return instance;
        }
    }

    public static NumberFormatter getInstance() {
        return InstanceHolder.getInstance();
    }

    public NumberFormatter() {
        format = new DecimalFormat();
        // Only the grouping separator changes. Other symbols follow the default locale, and the
        // edited symbols must be set back to take effect.
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        if (symbols == null) {
            symbols = new DecimalFormatSymbols();
        }
        symbols.setGroupingSeparator(',');
        format.setDecimalFormatSymbols(symbols);
    }

    public final String format(Number num) {
        return format.format(num);
    }

    public String filterInput(String newText) {
        return newText;
    }

    public String normalizeInput(String input) {
        return input;
    }
}
