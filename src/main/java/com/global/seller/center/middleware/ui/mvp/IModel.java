/*
 * Declares one data-loading method that takes an int sign.
 */
package com.global.seller.center.middleware.ui.mvp;

public interface IModel {

    /**
     * 加载数据
     */
    void loadData(int sign);
}
