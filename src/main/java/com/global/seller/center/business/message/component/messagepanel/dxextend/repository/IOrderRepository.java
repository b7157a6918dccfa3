package com.global.seller.center.business.message.component.messagepanel.dxextend.repository;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

/**
 * The buyer's orders the chat's order panel lists: all of them, or those matching an order number.
 */
public interface IOrderRepository {
    void queryAll(String accessKey, String accessToken, String customer, String tab, int page, int pageSize,
                  boolean isCache, AbsMtopListener listener);

    void search(String accessKey, String accessToken, String customer, String tab, String orderNumber, int page,
                int pageSize, boolean isCache, AbsMtopListener listener);
}
