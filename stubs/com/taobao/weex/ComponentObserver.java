// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): ComponentObserver, with only what the app calls.
package com.taobao.weex;

import android.view.View;
import com.taobao.weex.ui.component.WXComponent;

public interface ComponentObserver {
    void onViewCreated(WXComponent component, View view);
    void onCreate(WXComponent component);
    void onPreDestory(WXComponent component);
}
