// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): a component that holds others.
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    public WXVContainer(com.taobao.weex.WXSDKInstance instance, WXVContainer parent,
            com.taobao.weex.ui.action.BasicComponentData data) {
        super(instance, parent, data);
    }
}
