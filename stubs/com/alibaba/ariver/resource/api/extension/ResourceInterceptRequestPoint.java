package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourceInterceptRequestPoint, with what the app calls. */
public interface ResourceInterceptRequestPoint extends Extension {
    void shouldInterceptRequest(Page page, String string, String string2, Map<String, String> map, long value);
}
