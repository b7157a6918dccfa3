/*
 * Returns the second of exactly two arguments when i_2.b, given the first argument's text, yields
 * Boolean true. Any other result, or a wrong argument count, gives null.
 */
package expression.builtin;

import com.taobao.android.dinamic.expressionv2.i_2;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

import expression.ExpressionFunction;

public class Conditional extends ExpressionFunction {
    @Override
    public Object evalWithArgs(List list, DinamicParams dinamicParams) {
        if(list == null || list.size() !=  2) {
            return null;
        }
        Object variableCondition = i_2.b(list.get(0).toString());
        if (variableCondition instanceof Boolean) {
            return ((boolean)variableCondition) ? list.get(1) : null;
        } else {
            return null;
        }
    }
}
