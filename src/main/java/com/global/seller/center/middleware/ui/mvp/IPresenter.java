/*
 * Presenter contract with one data-loading method taking an int sign.
 */
package com.global.seller.center.middleware.ui.mvp;

public interface IPresenter {

    /**
     * 加载数据
     */
    void loadData(int sign);
}
