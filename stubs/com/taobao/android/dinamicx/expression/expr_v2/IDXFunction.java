// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): IDXFunction, with only what the app calls.
package com.taobao.android.dinamicx.expression.expr_v2;

import com.taobao.android.dinamicx.DXRuntimeContext;

public interface IDXFunction {
    Object call(DXRuntimeContext dxRuntimeContext, Object exprValue, int i, Object[] exprValues);
    String getDxFunctionName();
}
