/*
 * DX expression evaluator that ignores its arguments and returns EnvUrls.getValue().
 */
package com.global.seller.center.products.handler;

import com.taobao.android.dinamicx.DXRuntimeContext;

import app.toast.EnvUrls;
import expression.BaseEvaluator;

public class SessionValueEvaluator extends BaseEvaluator {
    @Override
    public Object evalWithArgs(Object[] names, DXRuntimeContext dxRuntimeContext) {
        return EnvUrls.getValue();
    }
}
