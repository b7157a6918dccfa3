package expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/** A data-parser function of the DinamicX templates: evaluates its arguments to a value. */
public abstract class BaseEvaluator {
    public abstract Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext);
}
