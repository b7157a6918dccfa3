package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourceFinishLoadPoint, with what the app calls. */
public interface ResourceFinishLoadPoint extends Extension {
    void onResourceFinishLoad(Page page, String string, long value, long value2);
}
