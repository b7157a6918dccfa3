/*
 * Removes leading and trailing spaces and control characters from the text of its one argument. A
 * wrong argument count gives null.
 */
package expression.builtin;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

import expression.ExpressionFunction;
import worker.ExprLogger;

public class Trim extends ExpressionFunction {
    @Override
    public Object evalWithArgs(List list, DinamicParams dinamicParams) {
        ExprLogger.log("TrimEvaluation");
        if(list == null || list.size() !=  1) {
            return null;
        }
        try {
            String str = String.valueOf(list.get(0));
            // Only text that is empty before trimming gives null; three spaces trim to an empty
            // string.
            if (str.length() == 0) {
                return null;
            }
            return str.trim();
        } catch (ClassCastException error) {
            ExprLogger.log("String cast error!");
            return null;
        }
    }
}
