// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): IWXRenderListener, with only what the app calls.
package com.taobao.weex;

import android.view.View;

public interface IWXRenderListener {
    void onException(WXSDKInstance instance, String errCode, String msg);
    void onRefreshSuccess(WXSDKInstance instance, int w, int h);
    void onRenderSuccess(WXSDKInstance instance, int w, int h);
    void onViewCreated(WXSDKInstance instance, View view);
}
