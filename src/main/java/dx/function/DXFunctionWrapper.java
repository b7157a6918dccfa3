/*
 * Adapts an IDXFunctionObject to the single-function IDXFunction interface by binding it to a
 * function name. call forwards all its arguments unchanged, together with that name, to the
 * target, and getDxFunctionName reports the same name.
 */
package dx.function;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dinamicx.expression.expr_v2.IDXFunction;
import com.taobao.android.dinamicx.expression.expr_v2.IDXFunctionObject;

import dx.expr.ExprValue;

public class DXFunctionWrapper implements IDXFunction {

    public String functionName;

    public IDXFunctionObject target;

    public DXFunctionWrapper(IDXFunctionObject target, String functionName) {
        this.functionName = functionName;
        this.target = target;
    }

    @Override
    public ExprValue call(DXRuntimeContext dxRuntimeContext, ExprValue exprValue, int i, ExprValue[] exprValues) throws DXExprFunctionError {
        return target.call(dxRuntimeContext, exprValue, i, exprValues, this.functionName);
    }

    @Override
    public String getDxFunctionName() {
        return this.functionName;
    }
}
