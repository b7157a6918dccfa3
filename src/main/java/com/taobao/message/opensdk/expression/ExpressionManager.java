/*
 * Keeps one process-wide list of expression tabs. The list starts empty; initExpressionTabs asks a
 * remote source for tabs and swaps in any non-null list it returns, and getExpressionTabs hands
 * out whichever list is held at that moment.
 */
package com.taobao.message.opensdk.expression;

import com.taobao.message.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.opensdk.expression.datas.OnExpressionResult;
import com.taobao.message.opensdk.expression.datas.RemoteGetExpressionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the expression tabs of the chat input: the stored remote configuration at once, then the
 * server's once it answers.
 */
public class ExpressionManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final ExpressionManager INSTANCE = new ExpressionManager();

    /**
     * Volatile so that a list assigned by the result callback, possibly on another thread, is seen
     * by later readers; until then callers get this empty list.
     */
    private volatile List<ExpressionTab> mExpressionTabs = new ArrayList<>();

    public static ExpressionManager getInstance() {
        return INSTANCE;
    }

    public void initExpressionTabs(String account, String credential) {
        new RemoteGetExpressionData(null).getExpressionDatas(new OnExpressionResult() {
            @Override
            public void onDataResult(List<ExpressionTab> expressionTabs) {
                // A null result keeps the tabs already held.
                if (expressionTabs != null) {
                    mExpressionTabs = expressionTabs;
                }
            }
        });
    }

    public List<ExpressionTab> getExpressionTabs() {
        // Returns the held list itself, so a later successful load replaces it without changing
        // lists already handed out.
        return mExpressionTabs;
    }
}
