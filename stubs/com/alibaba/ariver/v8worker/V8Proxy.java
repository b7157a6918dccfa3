package com.alibaba.ariver.v8worker;

import android.os.Bundle;

/** Stand-in for the mini-app container kernel (ariver) SDK: V8Proxy, with what the app calls. */
public class V8Proxy {
    public String[] getV8PluginNameList(String string, Bundle bundle) {
        return null;
    }
}
