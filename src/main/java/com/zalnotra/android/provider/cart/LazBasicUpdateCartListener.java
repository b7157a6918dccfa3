/*
 * Base callback for cart quantity updates that reports to the "TorbeToUpdateQuantity" point under
 * "laz_cart". On success it reads cartNum, using 0 when the response or key is missing, broadcasts
 * the new count and a refresh-on-return signal, and records success without checking any business
 * flag. On error it may clear the account session and records a failure carrying retType and the
 * server message.
 */
package com.zalnotra.android.provider.cart;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public class LazBasicUpdateCartListener extends LazAbsRemoteListener {
    /**
     * Unlike the add-to-cart formatter, a blank message becomes an empty string rather than a
     * placeholder, e.g. code "E1" with a null message gives "QuickUpdateQuantity:::E1,".
     */
    private String formatErrorMsg(String errorCode, String errorMsg) {
        return String.format(
                "%s:::%s,%s",
                "QuickUpdateQuantity",
                StringUtils.isBlank(errorCode) ? "UnknownErrorCode" : errorCode,
                StringUtils.isBlank(errorMsg) ? "" : errorMsg);
    }

    /**
     * Any exception in the lookup chain yields "Unknown", so reporting cannot throw here.
     */
    private String getCurrentCountry() {
        try {
            return I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode();
        } catch (Throwable e) {
            return "Unknown";
        }
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String retType) {
        // When ErrorConstant.m accepts retType, the shared account state is cleaned before
        // reporting.
        if (ErrorConstant.m(retType)) {
            LazAccountProvider.getInstance().clean();
        }

        new StringBuilder().append("BasicUpdateCartListener ~ Response Error:").append(retType);
        // Errors and successes share the monitor point "TorbeToUpdateQuantity", while the message
        // prefix stays "QuickUpdateQuantity".
        AppMonitor.Alarm.commitFail(
                "laz_cart",
                "TorbeToUpdateQuantity",
                getCurrentCountry(),
                retType,
                formatErrorMsg(retType, mtopResponse.getRetMsg()));
    }

    @Override
    public void onResultSuccess(JSONObject responseData) {
        int cartNum;
        // A null response or missing key gives 0, which is then stored and broadcast like any
        // other count.
        if (responseData == null || !responseData.containsKey("cartNum")) {
            cartNum = 0;
        } else {
            cartNum = responseData.getInteger("cartNum");
        }

        new StringBuilder().append("BasicUpdateCartListener ~ Response Success ~ cartNum:").append(cartNum);
        LazCartProviderUtils.notifyCartCountChanged(cartNum);
        LazCartProviderUtils.notifyCartForceRefreshWhenReturn(null);
        // Success is recorded after both broadcasts whatever the response content was.
        AppMonitor.Alarm.commitSuccess("laz_cart", "TorbeToUpdateQuantity", getCurrentCountry());
    }
}
