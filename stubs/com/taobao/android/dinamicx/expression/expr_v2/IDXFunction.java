// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): IDXFunction, with only what the app calls.
package com.taobao.android.dinamicx.expression.expr_v2;

import com.taobao.android.dinamicx.DXRuntimeContext;

import dx.expr.ExprValue;

public interface IDXFunction {
    ExprValue call(DXRuntimeContext dxRuntimeContext, ExprValue exprValue, int i, ExprValue[] exprValues) throws DXExprFunctionError;
    String getDxFunctionName();
}
