// Stand-in for the DinamicX container SDK (outside code that no registry serves): EngineTabLoadMoreListener, with only what the app calls.
package com.taobao.android.dxcontainer.life;

import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

public interface EngineTabLoadMoreListener {
    String getEventType();
    int getPageIdentifyCode();
    boolean isShowBottomView();
    void onLoadMoreWithTabIndex(int tabIndex, IDXContainerLoadMoreController loadMoreController);
    default void onEvent(Object message) { }
    boolean isEnableLoadMoreWithTabIndex(int tabIndex);
}
