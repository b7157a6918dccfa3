package com.global.seller.center.products.optimize.repository;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.Map;

/**
 * The product-optimisation requests: the auto-optimise list, the dashboard card, the filter
 * conditions, a page of the list, refreshing one kind of suggestion and its status. Each answer
 * comes through the listener.
 */
public interface IOptimizeRepository {
    void requestAutoOptimizeList(String currentPage, AbsMtopListener listener);

    void requestCard(AbsMtopListener listener);

    void requestConditions(AbsMtopListener listener);

    void requestList(Map<String, String> requestMap, AbsMtopListener listener);

    void requestRefresh(int type, AbsMtopListener listener);

    void requestRefreshStatus(AbsMtopListener listener);
}
