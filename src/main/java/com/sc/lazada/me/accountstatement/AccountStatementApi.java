/*
 * Builds the parameters for four finance statement gateway calls and posts each through
 * NetUtil.postDefaultMap; the caller's listener receives the response. Numbers are sent as decimal
 * strings. The payout call shares the settleCycle key with the detail call and the paging keys
 * with the list call. searchPayouts forwards to it unchanged, so a search differs from a plain
 * payout query only in the ids passed.
 */
package com.sc.lazada.me.accountstatement;

import android.text.TextUtils;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The account statement's gateway calls: the overview, a page of statements by status, one
 * statement's header, and a page of its paid-out orders (optionally one order or order item).
 */
public class AccountStatementApi {

    public static final String API_SUMMARY = "mtop.daraz.merchant.app.finance.statement.summary";
    public static final String API_LIST = "mtop.daraz.merchant.app.finance.statement.list";
    public static final String API_DETAIL = "mtop.daraz.merchant.app.finance.statement.detail";
    public static final String API_PAYOUT_DETAIL = "mtop.daraz.merchant.app.finance.statement.payout.detail";

    public static void getStatementSummary(AbsMtopListener listener) {
        // The overview takes no parameters, so an empty map is sent.
        NetUtil.postDefaultMap(API_SUMMARY, new HashMap<>(), listener);
    }

    public static void getStatementList(String status, int pageNo, int pageSize, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("statementStatus", status);
        // pageNo is sent as pageIndex; for example, page 2 of 20 gives pageIndex "2" and pageSize
        // "20".
        params.put("pageIndex", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        NetUtil.postDefaultMap(API_LIST, params, listener);
    }

    public static void getStatementDetail(String billCycle, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        // The billCycle argument is sent under the key settleCycle.
        params.put("settleCycle", billCycle);
        NetUtil.postDefaultMap(API_DETAIL, params, listener);
    }

    public static void getPayoutDetail(String billCycle, int pageNo, int pageSize, String orderId, String orderItemId,
                                       AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("settleCycle", billCycle);
        params.put("pageIndex", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        // Empty or null ids are left out of the map rather than sent as blanks, so each one
        // narrows the page only when given.
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderId", orderId);
        }
        if (!TextUtils.isEmpty(orderItemId)) {
            params.put("orderItemId", orderItemId);
        }
        NetUtil.postDefaultMap(API_PAYOUT_DETAIL, params, listener);
    }

    /** The statement's paid-out orders that match an order or order item number. */
    public static void searchPayouts(String billCycle, int pageNo, int pageSize, String orderId, String orderItemId,
                                     AbsMtopListener listener) {
        // Same request as getPayoutDetail with the same arguments; no extra search key is added.
        getPayoutDetail(billCycle, pageNo, pageSize, orderId, orderItemId, listener);
    }
}
