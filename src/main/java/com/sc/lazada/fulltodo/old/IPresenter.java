/*
 * Declares a presenter contract whose loadData chooses local, network, or local-then-network
 * loading.
 */
package com.sc.lazada.fulltodo.old;

public interface IPresenter {
    // 只加载本地
    int LOAD_LOCAL = 0;

    // 只加载网络
    int LOAD_NET = 1;

    // 首先从本地加载，本地加载完成之后从网络加载
    int LOAD_LOACAL_AND_NET = 2;

    void loadData(int loadType);
}
