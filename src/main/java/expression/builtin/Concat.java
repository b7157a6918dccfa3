/*
 * Joins string arguments. Of at least two arguments, the first must be a String or the result is
 * null.
 */
package expression.builtin;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

import expression.ExpressionFunction;

public class Concat extends ExpressionFunction {
    @Override
    public Object evalWithArgs(List list, DinamicParams dinamicParams) {
        if(list == null || list.size() < 2) {
            return null;
        }
        int size = list.size();
        Object base = list.get(0);
        if (base == null || !(base instanceof String)) {
            return null;
        }
        for (int i = 1; i < size; i++) {
            Object current = list.get(i);
            // Later arguments that are null or not Strings are skipped, so "a", 1, "b" gives "ab".
            if (current == null || !(current instanceof String)) {
                continue;
            }
            base = base.toString().concat(current.toString());
        }
        return base.toString();
    }
}
