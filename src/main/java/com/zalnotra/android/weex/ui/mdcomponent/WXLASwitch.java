/*
 * Gives weex pages a switch component whose view is a plain SwitchCompat.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The weex page's the switch: the component shows the platform's SwitchCompat.
 */
public class WXLASwitch extends WXComponent<SwitchCompat> {

    public WXLASwitch(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Weex calls this to build the host view; it returns a new SwitchCompat for the given context,
     * with nothing set on it.
     */
    @Override
    protected SwitchCompat initComponentHostView(Context context) {
        return new SwitchCompat(context);
    }
}
