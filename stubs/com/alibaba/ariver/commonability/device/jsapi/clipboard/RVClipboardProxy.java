package com.alibaba.ariver.commonability.device.jsapi.clipboard;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVClipboardProxy, with what the app calls. */
public interface RVClipboardProxy {
    void getText(String string, com.alibaba.ariver.commonability.device.jsapi.clipboard.RVClipboardProxy.Callback<String> callback);
    void setText(String string, String string2, com.alibaba.ariver.commonability.device.jsapi.clipboard.RVClipboardProxy.Callback<Boolean> callback);

    public interface Callback<T> {
        void onCompleted(T result);
    }
}
