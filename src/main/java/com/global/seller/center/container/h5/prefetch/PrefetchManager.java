/*
 * Holds prefetched API responses in a small LRU cache keyed by a request key, so a page can pick
 * them up later instead of calling the API again. requestPrefetchData starts the network call
 * through DataPrefetchNetUtils and stores the result under the key, whether it succeeded or
 * failed. getPrefetchData looks up the same key and answers its callback from the cache. When the
 * callback switch is on and nothing is stored yet, the callback waits in a second LRU cache and is
 * answered by the network result instead. Both paths depend on RequestKeyGenerator giving the same
 * key for equal request models.
 */
package com.global.seller.center.container.h5.prefetch;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.container.h5.prefetch.model.PrefetchData;
import com.global.seller.center.container.h5.prefetch.model.PrefetchRequestModel;
import com.global.seller.center.container.h5.prefetch.net.DataPrefetchNetUtils;
import com.global.seller.center.middleware.log.LogHelper;

import app.prefetch.PrefetchConstants;
import app.prefetch.PrefetchSwitches;
import app.web.RequestKeyGenerator;

public class PrefetchManager {

    private PrefetchManager() {

    }

    private static class InstanceHolder {
        private static final PrefetchManager INSTANCE = new PrefetchManager();

        public static PrefetchManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Lazy singleton: the holder class is loaded, and the instance built, on the first call.
     */
    public static PrefetchManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holds at most 10 entries. Storing an eleventh key evicts the least recently used one, so a
     * prefetch can disappear before anyone reads it.
     */
    private LruCache<String, PrefetchData> prefetchDataCache = new LruCache<>(10);

    /**
     * Callbacks waiting for a prefetch still in flight, also capped at 10. An evicted callback is
     * never answered, and a second wait on the same key replaces the first listener.
     */
    private LruCache<String, IGetPrefetchDataCallback> callbackCache = new LruCache<>(10);

    private boolean checkDataValid(@Nullable PrefetchData data) {
        return null != data && data.isValid();
    }

    /**
     *
     * @param paramsJsonString what json is like
     *                         {
     *                          api: string
     *                          v: string
     *                          data: JSONObject
     *                         }
     * @param listener notified when data arrives
     */
    public void getPrefetchData(String paramsJsonString, @NonNull IGetPrefetchDataCallback listener) {
        LogHelper.debug("PrefetchManager", "getPrefetchData: " + paramsJsonString);
        PrefetchRequestModel model;
        try {
            // A parse failure is reported as code4 with the parser's message. Nothing is cached or
            // sent to the monitor.
            model = JSON.parseObject(paramsJsonString, PrefetchRequestModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail(PrefetchConstants.code4, e.getMessage());
            return;
        }
        // This must match the key requestPrefetchData built from the same model, or the lookup
        // misses.
        String requestKey = RequestKeyGenerator.generateKey(model);
        // Cleared on every path that has already answered the listener or will answer it later.
        // Otherwise the chosen code and msg are sent as a failure at the end.
        boolean shouldReportFail = true;
        String code = "";
        String msg = "";
        if (TextUtils.isEmpty(requestKey)) {
            // msg is still empty at this point, so this failure carries only code6.
            listener.onFail(PrefetchConstants.code6, msg);
            return;
        }
        PrefetchData data = prefetchDataCache.get(requestKey);
        // A valid hit uses up one of the entry's allowed reads in deliverCachedData. With the
        // default of one read, a second call for the same key lands in the else branch and gets
        // code5.
        if (checkDataValid(data)) {
            // accept data cache
            deliverCachedData(data, listener);
            shouldReportFail = false;
        } else {
            // cache absence or invalid
            if (null == data) {
                // Nothing is stored yet, so the request may still be in flight. With the switch
                // on, the listener waits in callbackCache for requestPrefetchData's callback. With
                // it off, the miss is reported as code2.
                if (PrefetchSwitches.isPrefetchCallbackEnabled()) {
                    shouldReportFail = false;
                    callbackCache.put(requestKey, listener);
                } else {
                    code = PrefetchConstants.code2;
                }
            } else {
                // A stored network failure passes on the network's own code and message.
                if (!data.isSuccess()) {
                    code = data.getResultCode();
                    msg = data.getErrorMsg();
                } else {
                    // A successful entry that is used up or past its expiry is reported as code5.
                    if (!data.isValid()) {
                        code = PrefetchConstants.code5;
                    }
                }
            }
            if (shouldReportFail) {
                listener.onFail(code, msg);
                AppMonitor.Alarm.commitFail(PrefetchConstants.monitorModule, PrefetchConstants.pointGetPrefetchData, code, msg);
            }
        }
    }

    public void requestPrefetchData(PrefetchRequestModel model) {
        LogHelper.debug("PrefetchManager", "requestPrefetchData: " + model.toString());
        // Returns without fetching when no key can be built, so nothing is cached for this model.
        String requestKey = RequestKeyGenerator.generateKey(model);
        if (TextUtils.isEmpty(requestKey)) {
            return;
        }
        DataPrefetchNetUtils.fetchPrefetchData(model, new DataPrefetchNetUtils.OnGetPrefetchDataListener() {
            @Override
            public void onFail(String code, String msg) {
                // Failures are cached too, so a later getPrefetchData gets this code and message
                // instead of a miss. Their expiry is set the same way as for successes.
                PrefetchData data = new PrefetchData(code, msg);
                prefetchDataCache.put(requestKey, data);
                if (PrefetchSwitches.isPrefetchCallbackEnabled()) {
                    // remove, not get, so a waiting listener is answered at most once.
                    IGetPrefetchDataCallback callback = callbackCache.remove(requestKey);
                    if (null != callback) {
                        callback.onFail(code, msg);
                    }
                }
                AppMonitor.Alarm.commitFail(PrefetchConstants.monitorModule, PrefetchConstants.pointRequestPrefetchData, code, msg);
            }

            @Override
            public void onSuccess(PrefetchData data) {
                prefetchDataCache.put(requestKey, data);
                if (PrefetchSwitches.isPrefetchCallbackEnabled()) {
                    // get, not remove: the listener is taken out only once it is actually served.
                    // If the data is not valid, it stays in callbackCache.
                    IGetPrefetchDataCallback callback = callbackCache.get(requestKey);
                    if (checkDataValid(data) && null != callback) {
                        callbackCache.remove(requestKey);
                        // Delivering here counts as the entry's hit, so with the default limit the
                        // cached copy is used up for later lookups.
                        deliverCachedData(data, callback);
                    }
                }
                AppMonitor.Alarm.commitSuccess(PrefetchConstants.monitorModule, PrefetchConstants.pointRequestPrefetchData);
            }
        });
    }

    /**
     * call this method only if the data is valid; marks it as hit and delivers it
     */
    private void deliverCachedData(@NonNull PrefetchData data, @NonNull IGetPrefetchDataCallback callback) {
        // Lowers the remaining read count; once it reaches zero, isValid returns false.
        data.markHit();
        callback.onSuccess(data.jsonString);
        AppMonitor.Alarm.commitSuccess(PrefetchConstants.monitorModule, PrefetchConstants.pointGetPrefetchData);
    }

    public interface IGetPrefetchDataCallback {
        /**
         * notify data arrives
         * @param jsonData prefetch data, jsonString
         */
        void onSuccess(String jsonData);

        /**
         * notify data fetch failed
         * @param code error code
         * @param message error message
         */
        void onFail(String code, String message);
    }

}
