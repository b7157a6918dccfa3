/*
 * Fetches the e-ticket configuration over mtop and hands the result to the presenter as a JSON
 * string. A network error, a cached copy and a fresh response each end in a call to
 * presenter.onGetETicketData, with null meaning no data. The presenter therefore sees one entry
 * point whatever the source.
 */
package com.global.seller.center.home.widgets.eticket;

import android.text.TextUtils;

import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ETicketModel extends ApiModel {
    private static final String TAG = ETicketModel.class.getSimpleName();
    /**
     * Must be non-null, because each callback below calls it without a check.
     */
    private ETicketContract.Presenter presenter;

    public ETicketModel(ETicketContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getApiName() {
        // apiName is inherited. The default is filled in lazily, only when it is null or empty, so
        // a name set beforehand is kept.
        if (TextUtils.isEmpty(apiName)) {
            this.apiName = "mtop.lazada.lsms.eticket.config";
        }
        return this.apiName;
    }

    @Override
    public void loadData(boolean checkCache) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "loadData()");

        // checkCache and the inherited getApiParams() go straight to NetUtil. The listener below
        // turns each outcome into a presenter call.
        NetUtil.postStringMaybeCached(getApiName(), getApiParams(), checkCache, new AbsMtopCacheResultListener() {

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onResponseError, retCode = " + retCode + ", retMsg = " + retMsg);
                // Errors reach the presenter as null, so the view can tell there is nothing to
                // show; retCode and retMsg are only logged.
                presenter.onGetETicketData(null);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogHelper.debugWithTag(
                    "dynamic_fw",
                    TAG,
                    "onResponseSuccess(), retCode = "
                        + retCode
                        + ", retMsg = "
                        + retMsg
                        + ", dataJson = "
                        + (dataJson == null ? "null" : dataJson.toString()));
                // Only the "model" member of the payload is forwarded. optString turns it into
                // text even when it holds an object, and a null payload becomes null.
                presenter.onGetETicketData(dataJson == null ? null : dataJson.optString("model"));
            }

            @Override
            public void onCache(JSONObject dataJson) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onCache()");
                // A cached payload goes through the same success path, labelled "Cache" in the
                // log, so cached and live data are handled the same way.
                onResponseSuccess("Cache", "cache result", dataJson);
            }
        });

        String ticketTxt = "{\n" + "        \"template\": {\n"
                           + "            \"templateUrl\": \"http://xxx.zip\",\n"
                           + "            \"version\": 7,\n"
                           + "            \"name\": \"seller_workbench_component_eticket\"\n" + "        },\n" + "\n"
                           + "        \"items\": [\n" + "            {\n"
                           + "                \"iconUrl\": \"https://gw.alicdn.com/tfs/TB1DwUHMFzqK1RjSZFvXXcB7VXa-1080-608.jpg\",\n"
                           + "                \"text\": \"value\",\n" + "                \"textColor\": \"#FF00FF\",\n"
                           + "                \"newIconUrl\": \"https://gw.alicdn.com/tfs/TB1DwUHMFzqK1RjSZFvXXcB7VXa-1080-608.jpg\",\n"
                           + "                \"jumpUrl\": \"http://www.baidu.com\"\n" + "            },\n"
                           + "            {\n"
                           + "                \"iconUrl\": \"https://gw.alicdn.com/tfs/TB16EwBMSzqK1RjSZFHXXb3CpXa-1080-675.jpg\",\n"
                           + "                \"text\": \"value\",\n" + "                \"textColor\": \"#FF00FF\",\n"
                           + "                \"jumpUrl\": \"http://www.taobao.com\"\n" + "            },\n"
                           + "            {\n"
                           + "                \"iconUrl\": \"https://gw.alicdn.com/tfs/TB16EwBMSzqK1RjSZFHXXb3CpXa-1080-675.jpg\",\n"
                           + "                \"text\": \"value\",\n" + "                \"textColor\": \"#FF00FF\",\n"
                           + "                \"jumpUrl\": \"http://www.taobao.com\"\n" + "            }\n" + "        ]\n"
                           + "    }";

        try {
            JSONObject object = new JSONObject(ticketTxt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
