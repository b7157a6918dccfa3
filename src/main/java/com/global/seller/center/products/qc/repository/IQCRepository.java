/*
 * Declares five requests: tab info, query info by type, a list by parameter map, a reject with
 * reason and remarks, and reject reasons by type. Each method returns void, so its result can only
 * reach the caller through the AbsMtopListener it is given.
 */
package com.global.seller.center.products.qc.repository;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.Map;

public interface IQCRepository {
    
    void requestTabInfo(AbsMtopListener listener);

    void requestQueryInfo(String type, AbsMtopListener listener);

    void requestList(Map<String, String> param, AbsMtopListener listener);

    void requestReject(String auctionId, String reason, String remarks, AbsMtopListener listener);

    void requestRejectReasons(String type, AbsMtopListener listener);
    
}
