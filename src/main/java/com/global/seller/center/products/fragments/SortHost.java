/*
 * Lets a parent tab fragment push a sort change into a child list, with optional tracking.
 */
package com.global.seller.center.products.fragments;

import com.global.seller.center.globalui.base.view.SortGroup;

public interface SortHost {

  /**
   * 排序状态改变的时候通知商品列表需要更新商品排序
   * @param needTrack 是否需要埋点
   */
  void onSortChanged(SortGroup group, SortGroup.SortData sortData, int position, boolean needTrack);
}
