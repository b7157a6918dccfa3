/*
 * Callback for new search filter parameters; ProductFragment implements it to reload its list.
 */
package com.global.seller.center.products.fragments;

import com.global.seller.center.products.beans.SearchParams;

public interface SearchParamsObserver {

  /**
   * 搜索参数改变
   * @param params 筛选参数
   */
  void onSearchParamsChanged(SearchParams params);
}
