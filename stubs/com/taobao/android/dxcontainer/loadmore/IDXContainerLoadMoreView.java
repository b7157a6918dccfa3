// Stand-in for the DinamicX container SDK (outside code that no registry serves): IDXContainerLoadMoreView, with only what the app calls.
package com.taobao.android.dxcontainer.loadmore;

public interface IDXContainerLoadMoreView {
    void setViewState(String p0, int p1);
}
