/*
 * Delivers order-list responses to a ResultCallback2 of OrderInfo and skips a network result whose
 * JSON text matches the cached response. onCache first sends the cached payload through
 * onResponseSuccess and only then records its text. That way the cache itself is delivered, and
 * any later response with identical text is dropped. Accepted responses are parsed into OrderInfo
 * by ResponseTask, which is submitted to TaskExecutor2. Their order items are prepared before the
 * result is posted to the callback through AppContext2.post.
 */
package com.global.seller.center.order.v2.net;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.IMtopCacheResultListener;
import com.global.seller.center.order.v2.bean.OrderInfo;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;

import app.context.AppContext2;
import app.order.net.ResultCallback2;
import app.task3.TaskExecutor2;

import mtopsdk.mtop.util.ErrorConstant;

import org.json.JSONObject;

public class OrderListMtopListenerImpl extends AbsMtopListener implements IMtopCacheResultListener<JSONObject> {
    private boolean mToRespondTab;

    ResultCallback2<OrderInfo> mCallback;
    /**
     * Holds the JSON text of the cached response and stays null until onCache runs. Example: if
     * the cache delivers text X, a network response with text X is skipped and one with text Y is
     * delivered.
     */
    private String mCachedJSONObject;

    public OrderListMtopListenerImpl(boolean needResultTabResponded, ResultCallback2<OrderInfo> callback) {
        mCallback = callback;
        mToRespondTab = needResultTabResponded;
    }

    @Override
    public void onResponseError(String apiName, String errorCode, JSONObject data) {
        // Once a cached response has been recorded, errors for which ErrorConstant.l(apiName)
        // returns true are not reported to the callback.
        if (mCachedJSONObject != null
                && ErrorConstant.l(apiName)) {
            return;
        }
        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                if (null != mCallback) {
                    mCallback.onError(apiName, errorCode);
                }
            }
        });
    }

    @Override
    public void onResponseSuccess(final String apiName, final String apiVersion, final JSONObject data) {
        if (mCachedJSONObject != null
                && mCachedJSONObject.equals(data.toString())) {
            return;
        }

        TaskExecutor2.getInstance().submitNamedRunnable(new OrderListMtopListenerImpl.ResponseTask(this, data, apiName, apiVersion),
                "DefaultAbsMtopListenerImpl", true);
    }

    @Override
    public void onCache(JSONObject object) {
        // Calling onResponseSuccess before storing the text means the equality check cannot reject
        // the cached payload itself.
        onResponseSuccess("", "", object);
        mCachedJSONObject = object.toString();
    }

    private class ResponseTask implements Runnable {
        private final JSONObject response;
        private final String apiName;
        private final String apiVersion;

        ResponseTask(OrderListMtopListenerImpl orderListMtopListener, JSONObject response, String apiName, String apiVersion) {
            this.response = response;
            this.apiName = apiName;
            this.apiVersion = apiVersion;
        }

        @Override
        public void run() {
            JSONObject dataObject = response.optJSONObject("data");
            if (null != dataObject) {
                OrderInfo orderInfo = JSON.parseObject(dataObject.toString(), OrderInfo.class);
                // Runs before delivery, so the callback receives an OrderInfo whose data source
                // items are already prepared.
                OrderV2CommonUtils.prepareOrderItems(true, orderInfo.getDataSource());
                AppContext2.post(new OrderInfoDeliverTask(orderInfo));
            } else {
                // A response with no "data" object goes to the outer onResponseError, so the
                // cached-error rule there applies to it as well.
                onResponseError(apiName, apiVersion, response);
            }
        }

        private class OrderInfoDeliverTask implements Runnable {
            private final OrderInfo info;

            OrderInfoDeliverTask(OrderInfo orderInfo) {
                this.info = orderInfo;
            }

            @Override
            public void run() {
                if (null != mCallback) {
                    // Uses the apiName and apiVersion of the enclosing ResponseTask, so the
                    // callback sees the values of the response that produced this OrderInfo.
                    mCallback.onSuccess(apiName, apiVersion, info);
                }
            }
        }
    }


}
