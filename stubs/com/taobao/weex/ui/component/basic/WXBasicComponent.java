// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): the base of the built-in
// components.
package com.taobao.weex.ui.component.basic;

import android.view.View;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public abstract class WXBasicComponent<T extends View> extends WXComponent<T> {
    public WXBasicComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        super(instance, parent, data);
    }
}
