/*
 * Serves getPrefetchData by looking up previously prefetched data under the id the page supplies
 * and returning it wrapped under a data key. A failed lookup and a thrown exception both still
 * answer success with no payload. The page can tell only whether data arrived. Exceptions are also
 * reported to the app monitor as a failure.
 */
package com.global.seller.center.container.jsbridge;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.container.h5.prefetch.PrefetchManager;
import com.zalnotra.android.share.utils.LLog;

import app.prefetch.PrefetchConstants;

public class LZPrefetchWVPlugin extends WVContainerApiPlugin {

    private static final String TAG = LZPrefetchWVPlugin.class.getSimpleName();

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (TextUtils.equals(action, "getPrefetchData")) {
            try {
                JSONObject paramsObj = JSON.parseObject(params);
                // The id is URL-decoded before lookup, so the page may send it percent-encoded.
                String prefetchId = Uri.decode(paramsObj.getString(PrefetchConstants.prefetchIdKey));

                PrefetchManager.getInstance().getPrefetchData(prefetchId, new PrefetchManager.IGetPrefetchDataCallback() {
                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        callback.success();
                        LLog.d(TAG, "get fail " + errorCode + "  " + errorMsg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The data is spliced in as raw text, not quoted, so it must already be
                        // JSON. For example, data {"a":1} gives {"data":{"a":1}}.
                        String jsResult = "{\"data\":" + data + "}";
                        LLog.d(TAG, "get success " + data);
                        callback.success(jsResult);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                // The page is answered with an empty success here too, matching the onFail path.
                callback.success();
                AppMonitor.Alarm.commitFail(PrefetchConstants.monitorModule, PrefetchConstants.pointGetPrefetchData, PrefetchConstants.code7, e.getMessage());
            }
            return true;
        }
        return false;
    }
}
