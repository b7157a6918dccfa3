/*
 * Picks the second or third of exactly three arguments, using i_2.b on the first argument's text,
 * and returns it cast to String. A wrong argument count gives false.
 */
package expression.builtin;

import com.taobao.android.dinamic.expressionv2.i_2;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

import expression.ExpressionFunction;
import worker.ExprLogger;

public class Ternary extends ExpressionFunction {
    @Override
    public Object evalWithArgs(List list, DinamicParams dinamicParams) {
        ExprLogger.log("TripleEvaluation");
        if(list == null || list.size() !=  3) {
            return false;
        }
        try {
            boolean res = i_2.b(list.get(0).toString());
            if (res) {
                return (String)list.get(1);
            } else {
                return (String)list.get(2);
            }
        } catch (ClassCastException error) {
            return Boolean.FALSE;
        }
    }
}
