/*
 * Callback interface that receives a map of tab names to the counts that changed.
 */
package com.global.seller.center.products.fragments;

import java.util.Map;

public interface TabObserver {
    /**
     * tab数量更新回调方法
     *
     * @param diffTabCounts 数量产生变化的tab名到数量的映射表
     */
    void onTabCountChanges(Map<String, Integer> diffTabCounts);
}
