/*
 * Sends three finance requests through NetUtil.postDefaultMap. Each request is built as a map of
 * string parameters under a fixed API name and is answered through the given listener.
 */
package com.global.seller.center.business.wallet.finance.utils;

import com.global.seller.center.middleware.net.NetUtil;

import java.util.HashMap;
import java.util.Map;

public class RevampWalletUtils {

    private static final String MTOP_API_STATEMENT = "mtop.daraz.merchant.app.finance.statement.list";

    private static final String MTOP_API_STATEMENT_DETAIL = "mtop.daraz.merchant.app.finance.statement.detail";

    private static final String MTOP_API_STATEMENT_PAYOUT_DETAIL = "mtop.daraz.merchant.app.finance.statement.payout.detail";

    public static void requestStatement(String tab, DefaultAbsMtopListenerImpl listener,String pageNumber){
        Map<String, String> paramsMap = new HashMap<>();
        // A null tab leaves statementStatus out of the request; any other tab is sent lowercased,
        // so "Paid" goes as "paid".
        if(tab != null){
            paramsMap.put("statementStatus", tab.toLowerCase());
        }
        // pageNumber is sent as given, even when null, because HashMap accepts null values.
        paramsMap.put("pageIndex", pageNumber);
        NetUtil.postDefaultMap(MTOP_API_STATEMENT, paramsMap, listener);
    }

    public static void requestStatementDetail(String settleCycle, DefaultAbsMtopListenerImpl listener){
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("settleCycle", settleCycle);
        NetUtil.postDefaultMap(MTOP_API_STATEMENT_DETAIL, paramsMap, listener);
    }

    public static void requestStatementPayoutDetails(String statementId, int page, int pageSize, DefaultAbsMtopListenerImpl listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("statementId", statementId);
        // Both ints are sent as decimal text: page 2 with pageSize 20 becomes "2" and "20".
        paramsMap.put("pageIndex", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(pageSize));
        NetUtil.postDefaultMap(MTOP_API_STATEMENT_PAYOUT_DETAIL,paramsMap,listener);
    }
}
