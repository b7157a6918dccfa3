// Stand-in for the DinamicX container SDK (outside code that no registry serves): EngineMainLoadMoreListener, with only what the app calls.
package com.taobao.android.dxcontainer.life;

import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

public interface EngineMainLoadMoreListener {
    boolean isEnableLoadMore();
    boolean isShowBottomView();
    void onLoadMore(IDXContainerLoadMoreController loadMoreController);
}
