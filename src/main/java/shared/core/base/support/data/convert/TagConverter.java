/*
 * Each converter branches on the value's runtime type: a Number converts directly, a String is
 * trimmed and then parsed, and any other type falls through to null.
 */
package shared.core.base.support.data.convert;

/**
 * Reads a loosely typed value (a response's tag: a JSON boolean, number or string) as one type.
 * Each method answers null when the value is null or cannot be read as that type.
 */
public final class TagConverter {

    private TagConverter() {
    }

    public static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            // Only the words true and false, in any letter case, count; "1", "yes" or a numeric 1
            // give null, because Numbers are not checked here.
            if ("true".equalsIgnoreCase(text)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(text)) {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    public static Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                // Double.valueOf also accepts forms such as "NaN", "Infinity" and "1e3", so those
                // strings read as numbers.
                return Double.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public static Integer toInteger(Object value) {
        if (value instanceof Number) {
            // intValue truncates and can wrap: 2.9 becomes 2, and a Long of 3000000000 becomes a
            // negative int. The string "2.9", by contrast, fails to parse and gives null.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public static Long toLong(Object value) {
        if (value instanceof Number) {
            // A Double of 2.9 becomes 2, while the string "2.9" gives null, because Long.valueOf
            // accepts only whole numbers.
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public static String toStr(Object value) {
        // Any non-null value becomes its toString form, so a Double of 5.0 reads as "5.0".
        return value == null ? null : String.valueOf(value);
    }
}
