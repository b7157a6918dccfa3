package com.taobao.message.opensdk.expression.datas;

import com.taobao.message.opensdk.expression.beans.ExpressionTab;

import java.util.List;

/**
 * Receives the expression tabs a source has read (null where it read none).
 */
public interface OnExpressionResult {
    void onDataResult(List<ExpressionTab> expressionTabs);
}
