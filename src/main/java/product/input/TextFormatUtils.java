/*
 * String helpers for decimal text and required-field labels.
 */
package product.input;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.math.BigDecimal;

public class TextFormatUtils {

    /**
     * 对某个 decimal 的字符串表示做标准化
     * 例如 "+15" => "15", "3.000" => "3"
     * @param src 待转换的 decimal String
     */
    public static String normalizeDecimal(String src) {
        try {
            // For example, "1E+3" gives "1000". Unparseable text such as "abc" is returned
            // unchanged.
            return TextUtils.isEmpty(src) ? src : new BigDecimal(src).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return src;
        }
    }

    public static Spanned toRequiredLabel(String text) {
        // The text is inserted as HTML, so any tags in it are interpreted.
        return Html.fromHtml(text + " <font color='#f4495d'>*</font>");
    }

}
