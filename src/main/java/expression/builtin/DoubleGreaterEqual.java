/*
 * Tests whether the first argument, parsed as a double, is at least the second within a tolerance
 * of 1e-9. A wrong argument count or unparseable text gives false.
 */
package expression.builtin;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

import expression.ExpressionFunction;
import worker.ExprLogger;

public class DoubleGreaterEqual extends ExpressionFunction {
    @Override
    public Object evalWithArgs(List list, DinamicParams dinamicParams) {
        ExprLogger.log("IntGreater");
        if(list == null || list.size() !=  2) {
            return false;
        }
        try {
            double a = Double.parseDouble(list.get(0).toString());
            double b = Double.parseDouble(list.get(1).toString());
            double tempNum = a - b;
            // Differences under 1e-9 count as equal, so 1.0 against 1.0000000001 differs by -1e-10
            // and returns true.
            if (1e-9 <= tempNum || Math.abs(tempNum) < 1e-9) {
                return Boolean.TRUE;
            }
        } catch (NumberFormatException error) {
            ExprLogger.log("double cast error!");
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }
}
