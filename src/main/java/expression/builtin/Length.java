/*
 * Returns the size of one argument as decimal text: the character count of a String, the element
 * count of an Object[] or List, or the entry count of a Map.
 */
package expression.builtin;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;
import java.util.Map;

import expression.ExpressionFunction;
import worker.ExprLogger;

public class Length extends ExpressionFunction {
    @Override
    public Object evalWithArgs(List list, DinamicParams dinamicParams) {
        ExprLogger.log("LengthEvaluation");
        if(list == null || list.size() !=  1) {
            return null;
        }
        Object source = list.get(0);
        try {
            if (source instanceof String) {
                // The count is returned as a String, so "abc" gives "3" and not the number 3. Any
                // other argument type, or a wrong argument count, gives null.
                return String.valueOf(((String)source).length());
            } else if (source instanceof Object[]) {
                return String.valueOf(((Object[])source).length);
            } else if (source instanceof Map) {
                return String.valueOf(((Map) source).size());
            } else if (source instanceof List) {
                return String.valueOf(((List) source).size());
            }
        } catch (ClassCastException error) {
            ExprLogger.log("String cast error!");
            return null;
        }
        return null;
    }
}
