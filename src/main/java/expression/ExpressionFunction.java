package expression;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

/** A function of the template expressions: evaluates its arguments to a value. */
public abstract class ExpressionFunction {
    public abstract Object evalWithArgs(List list, DinamicParams dinamicParams);
}
