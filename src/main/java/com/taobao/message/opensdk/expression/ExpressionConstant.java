/*
 * Declares no fields or methods; only the class name is provided.
 */
package com.taobao.message.opensdk.expression;

public class ExpressionConstant {
}
