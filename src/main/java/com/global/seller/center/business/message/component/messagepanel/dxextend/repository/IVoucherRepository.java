/*
 * Declares a voucher lookup whose results arrive asynchronously through an AbsMtopListener rather
 * than a return value, plus a mapping from a type string to an int code.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend.repository;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

public interface IVoucherRepository {
    void query(
            String sellerId,
            String user_id,
            String name,
            String channel,
            String region,
            String bizType,
            int pageNum,
            int pageSize,
            int status,
            boolean appList,
            AbsMtopListener listener
    );

    /**
     * Same query as above, but takes several status values at once in an array instead of a single
     * one.
     */
    void query(
            String sellerId,
            String user_id,
            String name,
            String channel,
            String region,
            String bizType,
            int pageNum,
            int pageSize,
            int[] status,
            boolean appList,
            AbsMtopListener listener
    );

    int getVoucherType(String type);
}
