/*
 * Looks up the second argument in the first: as a key when the first is a Map, otherwise as an
 * index into a List or Object[]. The result is null when nothing is found.
 */
package expression.builtin;

import com.taobao.android.dinamic.expressionv2.i_2;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;
import java.util.Map;

import expression.ExpressionFunction;

public class ElementAt extends ExpressionFunction {
    @Override
    public Object evalWithArgs(List list, DinamicParams dinamicParams) {
        if (list == null || list.size() != 2) {
            return null;
        }
        Object array = list.get(0);
        if (array instanceof Map) {
            return ((Map) array).get(list.get(1));
        }
        try {
            // A negative index or a failed cast throws and is caught, giving null. An index at or
            // past the length also gives null.
            int index = i_2.g(list.get(1));
            Object[] oArray;
            if (array instanceof List) {
                oArray = ((List) array).toArray();
            } else {
                oArray = (Object[]) array;
            }
            if (index < oArray.length) {
                return oArray[index];
            }
        } catch (Exception e) {
        }
        return null;
    }
}
