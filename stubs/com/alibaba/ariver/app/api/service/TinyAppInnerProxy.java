package com.alibaba.ariver.app.api.service;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

/** Stand-in for the mini-app container kernel (ariver) SDK: TinyAppInnerProxy, with what the app calls. */
public interface TinyAppInnerProxy {
    boolean isEmbedWebViewInnerAppBlack(Page page);
    boolean isInner(App app);
}
