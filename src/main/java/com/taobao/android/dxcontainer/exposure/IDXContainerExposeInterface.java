// Stand-in (kept beside the project code because it names the project's own types) for the DinamicX container SDK (outside code that no registry serves): IDXContainerExposeInterface, with only what the app calls.
package com.taobao.android.dxcontainer.exposure;

import android.view.View;

public interface IDXContainerExposeInterface {
    boolean needExposeLogic();

    void doExpose(View view, app.container.WidgetNode widgetNode);
}
