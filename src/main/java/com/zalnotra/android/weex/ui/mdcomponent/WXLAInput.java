/*
 * Gives weex pages a text input component whose view is a plain platform EditText.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.content.Context;

import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The weex page's the text input: the component shows the platform's EditText.
 */
public class WXLAInput extends WXComponent<EditText> {

    public WXLAInput(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Weex calls this to build the host view; it returns a new EditText for the given context,
     * with nothing set on it.
     */
    @Override
    protected EditText initComponentHostView(Context context) {
        return new EditText(context);
    }
}
