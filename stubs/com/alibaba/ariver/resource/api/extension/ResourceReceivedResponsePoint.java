package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourceReceivedResponsePoint, with what the app calls. */
public interface ResourceReceivedResponsePoint extends Extension {
    void onResourceResponse(Page page, String string, int value, Map<String, String> map, long value2);
}
