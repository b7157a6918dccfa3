/*
 * Tests whether the first argument, parsed as a double, is at most the second within a tolerance
 * of 1e-9. A wrong argument count or unparseable text gives false.
 */
package expression.builtin;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

import expression.ExpressionFunction;
import worker.ExprLogger;

public class DoubleLessEqual extends ExpressionFunction {
    @Override
    public Object evalWithArgs(List list, DinamicParams dinamicParams) {
        ExprLogger.log("DoubleLessEqual");
        if(list == null || list.size() !=  2) {
            return false;
        }
        try {
            double a = Double.parseDouble(list.get(0).toString());
            double b = Double.parseDouble(list.get(1).toString());
            double tempNum = b - a;
            // 2.0000000001 against 2.0 gives b - a of -1e-10 and returns true; 1.5 against 1.0
            // gives -0.5 and returns false.
            if (1e-9 <= tempNum || Math.abs(tempNum) < 1e-9) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }

        } catch (NumberFormatException error) {
            ExprLogger.log("double cast error!");
            return Boolean.FALSE;
        }
    }
}
