// Stand-in for the DinamicX container SDK (outside code that no registry serves): DXContainerBaseLayoutManager, with only what the app calls.
package com.taobao.android.dxcontainer.adapter;

public class DXContainerBaseLayoutManager extends com.taobao.android.dxcontainer.vlayout.VirtualLayoutManager {
    public DXContainerBaseLayoutManager(android.content.Context context) {
        super(context);
    }

    public void d0(boolean p0) { }
}
