/*
 * Gives weex pages a check box component whose view is a plain platform CheckBox.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.content.Context;

import android.widget.CheckBox;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The weex page's the check box: the component shows the platform's CheckBox.
 */
public class WXLACheckBox extends WXComponent<CheckBox> {

    public WXLACheckBox(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Weex calls this to build the host view; it returns a new CheckBox for the given context,
     * with nothing set on it.
     */
    @Override
    protected CheckBox initComponentHostView(Context context) {
        return new CheckBox(context);
    }
}
