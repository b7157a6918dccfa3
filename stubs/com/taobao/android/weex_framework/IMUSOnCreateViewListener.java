// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): IMUSOnCreateViewListener, with only what the app calls.
package com.taobao.android.weex_framework;

import android.view.View;

public interface IMUSOnCreateViewListener {
    void a(View view);
}
