// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): WeexInstance, with only what the app calls.
package com.taobao.android.weex;

import android.view.View;

public class WeexInstance {
    public void render(Object p0) { }
    public void execute(byte[] p0, String p1) { }
    public void destroy() { }
    public void onActivityStart() { }
    public void onActivityResume() { }
    public void onActivityPause() { }
    public void onActivityStop() { }
    public int getInstanceId() { return 0; }
    public Object getExtend(Class p0) { return null; }
    public void initWithEmpty() { }
    public Object addInstanceListener(Object p0) { return null; }
    public View getRootView() { return null; }
    public void setTag(String p0, Object p1) { }

    public void put(com.taobao.android.weex.WeexInstance p0) { }
}
