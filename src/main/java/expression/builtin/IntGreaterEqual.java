/*
 * Tests whether the first argument, parsed as an int, is greater than or equal to the second. A
 * wrong argument count gives false.
 */
package expression.builtin;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

import expression.ExpressionFunction;
import worker.ExprLogger;

public class IntGreaterEqual extends ExpressionFunction {
    @Override
    public Object evalWithArgs(List list, DinamicParams dinamicParams) {
        ExprLogger.log("IntGreater");
        if(list == null || list.size() !=  2) {
            return false;
        }
        try {
            // Integer.parseInt rejects decimal text such as 1.5, which lands in the catch and
            // gives false.
            int aa = Integer.parseInt(list.get(0).toString());
            int bb = Integer.parseInt(list.get(1).toString());
            if (bb <= aa) {
                return Boolean.TRUE;
            }
        } catch (NumberFormatException error) {
            ExprLogger.log("Integer cast error!");
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }
}
