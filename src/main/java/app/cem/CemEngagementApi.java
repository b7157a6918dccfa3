/*
 * Thin client for the engagement and voucher endpoints. Each method builds a string-valued
 * parameter map and posts it through NetUtil.postDefaultMap under a fixed API name. The caller's
 * listener receives the result, so every call returns at once and does no work of its own.
 */
package app.cem;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

public class CemEngagementApi {
    /**
     * Passes null instead of a parameter map because the list endpoint takes no arguments.
     */
    public static void queryEngagementList(AbsMtopListener listener) {
        NetUtil.postDefaultMap("mtop.global.merchant.cem.engagement.list.get",
                null,
                listener
        );
    }


    /**
     * The page numbers are turned into strings because the parameter map holds only String values;
     * the method checks no range itself.
     */
    public static void querySendList(int pageNo, int pageSize,AbsMtopListener listener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("pageNo", String.valueOf(pageNo));
        paramMap.put("pageSize", String.valueOf(pageSize));
        NetUtil.postDefaultMap("mtop.global.merchant.cem.engagement.send.list.get",
                paramMap,
                listener
        );
    }

    /**
     * The engagement value is sent under the key "budget", not under its own name.
     */
    public static void previewVoucher(String cemType, String engagementValue,
                                      AbsMtopListener listener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("cemType", cemType);
        paramMap.put("budget", engagementValue);

        NetUtil.postDefaultMap(
                "mtop.global.merchant.cem.engagement.voucher.preview",
                paramMap,
                listener
        );
    }

    /**
     * Sends the same cemType and budget pair as the preview call, plus the user count as a string.
     */
    public static void sendVoucher(String cemType, String engagementValue, int userTotalCount,
                                   AbsMtopListener listener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("cemType", cemType);
        paramMap.put("budget", engagementValue);
        paramMap.put("userTotalCount", String.valueOf(userTotalCount));

        NetUtil.postDefaultMap(
                "mtop.global.merchant.cem.engagement.voucher.send",
                paramMap,
                listener
        );
    }
}
