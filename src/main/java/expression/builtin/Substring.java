/*
 * Cuts a substring from the text of the first argument. The start comes from i_2.g of the second
 * argument and an optional length from i_2.g of the third. A start past the end or a negative
 * length gives an empty string, and any argument count other than two or three gives null.
 */
package expression.builtin;

import com.taobao.android.dinamic.expressionv2.i_2;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

import expression.ExpressionFunction;

public class Substring extends ExpressionFunction {
    @Override
    public Object evalWithArgs(List list, DinamicParams dinamicParams) {
        if(list == null) {
            return null;
        }
        if(list.size() ==  3) {
            Object source = list.get(0);
            int start = i_2.g(list.get(1));
            int size = i_2.g(list.get(2));
            String result;
            String sourceStr = String.valueOf(source);
            if (size < 0 || (start + 1) > sourceStr.length()) {
                result = "";
            } else {
                // A negative start becomes 0 before the end is computed, so start -3 with length 2
                // on "hello" gives "he".
                start = start < 0 ? 0 : start;
                int end = size + start;
                result = null;
                // An end past the text keeps everything from start: "hello" from 1 with length 10
                // gives "ello", while length 2 gives "el".
                if (end > sourceStr.length()) {
                    result = sourceStr.substring(start);
                }
                if ((end - 1) < sourceStr.length()) {
                    result = sourceStr.substring(start, end);
                }
            }
            return result;
        } else if(list.size() ==  2) {
            Object source = list.get(0);
            int start = i_2.g(list.get(1));
            String result;
            String sourceStr = String.valueOf(source);
            if ((start + 1) > sourceStr.length()) {
                result = "";
            } else {
                start = start < 0 ? 0 : start;
                result = sourceStr.substring(start);
            }
            return result;
        } else {
            return null;
        }
    }
}
