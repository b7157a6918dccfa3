package com.global.seller.center.globalui.recyclerview.delegateadapter.mode;

/**
 * 多视图类型数据需要实现的接口
 */
public interface TypeData {
    /**
     * 获取数据类型
     */
    int getDataType();
}
