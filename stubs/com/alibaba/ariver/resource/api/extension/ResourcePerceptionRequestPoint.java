package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourcePerceptionRequestPoint, with what the app calls. */
public interface ResourcePerceptionRequestPoint extends Extension {
    default void onResourceRequest(String string, String string2, Map<String, String> map, long value) {
    }
}
