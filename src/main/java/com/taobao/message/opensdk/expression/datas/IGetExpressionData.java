package com.taobao.message.opensdk.expression.datas;

/**
 * A source of the expression (emoji and sticker) tabs.
 */
public interface IGetExpressionData {
    void getExpressionDatas(OnExpressionResult listener);
}
