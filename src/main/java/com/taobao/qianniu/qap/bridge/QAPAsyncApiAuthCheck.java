package com.taobao.qianniu.qap.bridge;

import com.taobao.qianniu.qap.container.IPageContext;

/**
 * Decides later whether a page may make a bridge call: it returns true when it takes the call and
 * answers through the callback.
 */
public interface QAPAsyncApiAuthCheck {

    boolean asyncApiAuthCheck(IPageContext pageContext, RequestContext requestContext, AsyncAuthCheckCallBack callBack);

    interface AsyncAuthCheckCallBack {
        void callBackSuccess(RequestContext requestContext);

        void callBackFail(RequestContext requestContext);
    }
}
