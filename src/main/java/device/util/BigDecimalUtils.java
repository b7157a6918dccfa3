package device.util;

import java.math.BigDecimal;

public class BigDecimalUtils {

    /**
     * 提供（相对）精确的除法运算
     *
     * @param dividend 被除数
     * @param divisor 除数
     * @param scale 表示表示需要精确到小数点以后几位
     *
     * @return divide double
     */
    public static double divideDouble(double dividend, double divisor, int scale) {
        // Double.toString keeps the short decimal form, so 0.1 stays 0.1 rather than its binary
        // expansion. ROUND_DOWN truncates toward zero: 10/3 at scale 2 gives 3.33, and -10/3 gives
        // -3.33. A zero divisor throws ArithmeticException, and NaN or infinity throw
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(dividend));
        BigDecimal b2 = new BigDecimal(Double.toString(divisor));
        return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算
     *
     * @param dividend 被除数
     * @param divisor 除数
     * @param scale 表示表示需要精确到小数点以后几位
     *
     * @return divide float
     */
    public static float divideFloat(float dividend, float divisor, int scale) {
        // Same rules as divideDouble, using the float's decimal form.
        BigDecimal b1 = new BigDecimal(Float.toString(dividend));
        BigDecimal b2 = new BigDecimal(Float.toString(divisor));
        return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).floatValue();
    }


    /**
     * 提供double乘法运算
     *
     * @param v1 乘数
     * @param v2 被乘数
     *
     * @return multiply double
     */
    public static double multiplyDouble(double v1, double v2) {
        // The product is exact; it is rounded only when converted back to a double.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }
}
