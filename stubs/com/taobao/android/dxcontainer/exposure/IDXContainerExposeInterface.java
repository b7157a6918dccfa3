// Stand-in for the DinamicX container SDK (outside code that no registry serves): IDXContainerExposeInterface, with only what the app calls.
package com.taobao.android.dxcontainer.exposure;

import android.view.View;

public interface IDXContainerExposeInterface {
    boolean needExposeLogic();

    void doExpose(View view, Object widgetNode);
}
