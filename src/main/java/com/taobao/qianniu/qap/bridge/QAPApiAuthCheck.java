package com.taobao.qianniu.qap.bridge;

import com.taobao.qianniu.qap.container.IPageContext;

/**
 * Decides whether a page may make a bridge call.
 */
public interface QAPApiAuthCheck {

    boolean apiAuthCheck(IPageContext pageContext, RequestContext requestContext);
}
