// Stand-in for the DinamicX container SDK (outside code that no registry serves): IDXContainerLoadMoreController, with only what the app calls.
package com.taobao.android.dxcontainer.loadmore;

public interface IDXContainerLoadMoreController {
    void setState(int p0);
}
