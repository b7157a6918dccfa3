/*
 * Expression function that takes an array or List plus a value and returns the first element whose
 * equals accepts the value, or null when none does.
 */
package expression.builtin;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

import expression.ExpressionFunction;

public class ArrayFind extends ExpressionFunction {
    @Override
    public Object evalWithArgs(List list, DinamicParams dinamicParams) {
        if (list == null || list.size() != 2) {
            return null;
        }
        Object array = list.get(0);
        Object needle = list.get(1);
        // Any exception, such as a failed cast when the first argument is neither a List nor an
        // Object[], is swallowed and gives null.
        try {
            Object[] oArray;
            if (array instanceof List) {
                oArray = ((List) array).toArray();
            } else {
                oArray = (Object[]) array;
            }
            for (int i = 0; i < oArray.length; i++) {
                if (oArray[i].equals(needle)) {
                    return oArray[i];
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
