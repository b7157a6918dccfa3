// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): hears of a page's components.
package com.taobao.weex;

import android.view.View;
import com.taobao.weex.ui.component.WXComponent;

public interface ComponentObserver {
    void onCreate(WXComponent component);

    void onPreDestory(WXComponent component);

    void onViewCreated(WXComponent component, View view);
}
