package com.taobao.windmill.rt.weex.app;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

/** Stand-in for the mini-app bundle container (windmill) SDK: WMLSDKInstance, the weex instance of a windmill page. */
public class WMLSDKInstance extends WXSDKInstance {
    public WMLSDKInstance(Context context) {
        super(context);
    }
}
