/*
 * Upper-cases a single String argument using the default locale. A non-String argument, or any
 * argument count other than one, gives null.
 */
package expression.builtin;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

import expression.ExpressionFunction;

public class ToUpperCase extends ExpressionFunction {
    @Override
    public Object evalWithArgs(List list, DinamicParams dinamicParams) {
        if(list == null || list.size() !=  1) {
            return null;
        }
        Object source = list.get(0);
        if (source instanceof String) {
            return ((String)source).toUpperCase();
        } else {
            return null;
        }
    }
}
