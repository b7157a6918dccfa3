/*
 * Sends two statement requests by putting string parameters into a map and posting it with
 * NetUtil.postDefaultMap to one of two fixed API names. The reply goes to the listener the caller
 * passes in.
 */
package com.global.seller.center.business.wallet.finance.utils;

import com.global.seller.center.middleware.net.NetUtil;

import java.util.HashMap;
import java.util.Map;

public class WalletUtils {

    private static final String MTOP_API_STATEMENT = "mtop.lazada.lsms.finance.statement";
    private static final String MTOP_API_STATEMENT_DETAIL = "mtop.lazada.lsms.finance.statement.detail";

    public static void requestStatement(String tabName, DefaultAbsMtopListenerImpl defaultAbsMtopListener) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("tabName", tabName);
        // The page size is always 1000, sent as the string "1000", because every value in the map
        // is a string.
        hashMap.put("pageSize", String.valueOf(1000));
        NetUtil.postDefaultMap(MTOP_API_STATEMENT, hashMap, defaultAbsMtopListener);
    }

    public static void requestStatementDetail(String statementSettleCycle, DefaultAbsMtopListenerImpl defaultAbsMtopListener) {
        Map<String, String> hashMap = new HashMap<>();
        // Only the settle cycle is sent, with no paging parameters.
        hashMap.put("statementSettleCycle", statementSettleCycle);
        NetUtil.postDefaultMap(MTOP_API_STATEMENT_DETAIL, hashMap, defaultAbsMtopListener);
    }
}
