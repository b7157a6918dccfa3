// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXComponent, with only what the app calls.
package com.taobao.weex.ui.component;

import android.content.Context;

public class WXComponent<T> {
    public T initComponentHostView(Context context) { return null; }
    public void onActivityPause() { }
    public void onActivityResume() { }
}
