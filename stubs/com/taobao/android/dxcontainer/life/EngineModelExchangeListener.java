// Stand-in for the DinamicX container SDK (outside code that no registry serves): EngineModelExchangeListener, with only what the app calls.
package com.taobao.android.dxcontainer.life;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public interface EngineModelExchangeListener {
    void onTemplateCreated(DXTemplateItem p0);
}
