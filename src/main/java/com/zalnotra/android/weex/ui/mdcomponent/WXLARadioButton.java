/*
 * Gives weex pages a radio button component whose view is a plain platform RadioButton.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.content.Context;

import android.widget.RadioButton;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The weex page's the radio button: the component shows the platform's RadioButton.
 */
public class WXLARadioButton extends WXComponent<RadioButton> {

    public WXLARadioButton(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Weex calls this to build the host view; it returns a new RadioButton for the given context,
     * with nothing set on it.
     */
    @Override
    protected RadioButton initComponentHostView(Context context) {
        return new RadioButton(context);
    }
}
