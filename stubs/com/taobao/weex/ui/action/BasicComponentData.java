// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): what a page says about one of
// its components.
package com.taobao.weex.ui.action;

import java.util.Map;

public class BasicComponentData {
    public final String mRef;
    public final String mComponentType;
    public final String mParentRef;
    public Map<String, Object> attrs;

    public BasicComponentData(String ref, String componentType, String parentRef) {
        this.mRef = ref;
        this.mComponentType = componentType;
        this.mParentRef = parentRef;
    }
}
