/*
 * Keeps the Context and page context passed to initialize in protected fields for subclasses. Both
 * stay null until initialize runs.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.Context;

import com.taobao.qianniu.qap.container.IPageContext;

public class QAPNavigatorApi {
    protected Context mContext;
    protected IPageContext mPageContext;

    public void initialize(Context context, IPageContext pageContext) {
        mContext = context;
        mPageContext = pageContext;
    }
}
