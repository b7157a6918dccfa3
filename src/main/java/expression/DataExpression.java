package expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

/** The templates' data function: the data the template renders. */
public class DataExpression extends BaseEvaluator {

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        return dxRuntimeContext == null ? null : dxRuntimeContext.getData();
    }
}
