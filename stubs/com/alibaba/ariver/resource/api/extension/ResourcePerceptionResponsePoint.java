package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourcePerceptionResponsePoint, with what the app calls. */
public interface ResourcePerceptionResponsePoint extends Extension {
    void onResourceResponse(String string, int value, String string2, Map<String, String> map, long value2, long value3);
}
