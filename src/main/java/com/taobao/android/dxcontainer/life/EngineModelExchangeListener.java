// Stand-in (kept beside the project code because it names the project's own types) for the DinamicX container SDK (outside code that no registry serves): EngineModelExchangeListener, with only what the app calls.
package com.taobao.android.dxcontainer.life;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public interface EngineModelExchangeListener {
    void onTemplateCreated(DXTemplateItem templateItem);

    void onDXCModelCreated(app.container.WidgetNode model);
}
