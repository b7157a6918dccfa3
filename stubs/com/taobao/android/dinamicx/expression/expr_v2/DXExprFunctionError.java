// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXExprFunctionError, with only what the app calls.
package com.taobao.android.dinamicx.expression.expr_v2;

public class DXExprFunctionError extends Exception {
}
