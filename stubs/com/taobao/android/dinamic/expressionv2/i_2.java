// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): i_2, with only what the app calls.
package com.taobao.android.dinamic.expressionv2;

import java.math.BigDecimal;

public class i_2 {
    /** The value as a BigDecimal (a number's, or a string's parsed). */
    public static BigDecimal c(java.lang.Object p0) {
        if (p0 instanceof BigDecimal) return (BigDecimal) p0;
        if (p0 instanceof Number) return new BigDecimal(p0.toString());
        return p0 == null ? BigDecimal.ZERO : new BigDecimal(p0.toString().trim());
    }
    /** Whether the value is a floating-point number. */
    public static boolean a(java.lang.Object p0) { return p0 instanceof Double || p0 instanceof Float; }
    public static double f(java.lang.Object p0) { return p0 instanceof Number ? ((Number) p0).doubleValue() : Double.parseDouble(String.valueOf(p0)); }
    public static long h(java.lang.Object p0) { return p0 instanceof Number ? ((Number) p0).longValue() : Long.parseLong(String.valueOf(p0)); }
    public static int g(java.lang.Object p0) { return p0 instanceof Number ? ((Number) p0).intValue() : Integer.parseInt(String.valueOf(p0).trim()); }
    public static boolean b(java.lang.String p0) { return Boolean.parseBoolean(p0); }
}
