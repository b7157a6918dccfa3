package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import java.util.List;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: ReceivedHeaderPoint, with what the app calls. */
public interface ReceivedHeaderPoint extends Extension {
    void onReceivedResponseHeader(Page page, String string, Map<String, List<String>> map);
}
