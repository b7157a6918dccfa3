/*
 * Static entry points for the account health network calls, each built from an API name, a
 * parameter map and a listener passed to NetUtil.postDefaultMap. Some methods take a
 * DefaultAbsMtopListenerImpl, so parsing of "model" depends on the callback's type.
 * fetchNotifications instead parses the "datas" array itself and posts the result or an error
 * through AppContext2. submitAppeal passes the caller's listener through unchanged.
 */
package com.global.seller.center.account.health.utils;

import com.global.seller.center.order.returned.utils.net.NetCallback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.account.health.model.AccountHealthInfo;
import com.global.seller.center.account.health.model.Notification;
import com.global.seller.center.account.health.model.RecordInfo;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.context.AppContext2;

public class NetUtils {

    /**
     * 获取账户信息
     */
    public static void fetchAccountHealth(DefaultAbsMtopListenerImpl<AccountHealthInfo> listener) {
        // No request parameters are sent, and the listener's callback type decides how the
        // response model is parsed.
        NetUtil.postDefaultMap("mtop.lazada.global.merchant.app.account.health.index", null, listener);
    }

    public static void fetchNotifications(NetCallback<List<Notification>> callback) {

        // Requests only the first page with up to 100 entries, so any notifications beyond 100 are
        // not fetched.
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(100));
        params.put("pageIndex", String.valueOf(1));

        NetUtil.postDefaultMap("mtop.lazada.global.merchant.app.account.health.notification.list",params, new AbsMtopListener() {
            @Override
            public void onResponseError(final String code, final String msg, JSONObject data) {
                AppContext2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
            }

            @Override
            public void onResponseSuccess(final String code, final String msg, JSONObject data) {
                com.alibaba.fastjson.JSONObject respData = JSON.parseObject(data.toString());
                com.alibaba.fastjson.JSONObject model = respData.getJSONObject("model");
                // onSuccess fires only when both "model" and its "datas" array are present;
                // otherwise onError is called.
                if (model != null) {
                    com.alibaba.fastjson.JSONArray datas = model.getJSONArray("datas");
                    if (datas != null) {
                        // Entries are converted to Notification objects before the post, and the
                        // list is then handed to onSuccess.
                        List<Notification> models = JSON.parseArray(datas.toString(), Notification.class);
                        AppContext2.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(code, msg, models);
                                }
                            }
                        });
                        return;
                    }
                }
                AppContext2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Records are paged 20 at a time. A type of 0 selects the gpv list API, and every other value
     * selects the ncp list API.
     */
    public static void fetchRecords(int pageIndex, int type, DefaultAbsMtopListenerImpl<RecordInfo> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(20));
        params.put("pageIndex", String.valueOf(pageIndex));
        NetUtil.postDefaultMap(type == 0 ? "mtop.lazada.global.merchant.app.account.health.gpv.list" :
                "mtop.lazada.global.merchant.app.account.health.ncp.list", params, listener);
    }

    public static void submitAppeal(String filename, String fileUrl, String recordId, String reason, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        // filename and fileUrl are sent only when non-empty, so an appeal without an attachment
        // omits both keys.
        if (!TextUtils.isEmpty(filename)) {
            params.put("filename", filename);
        }
        if (!TextUtils.isEmpty(fileUrl)) {
            params.put("fileUrl", fileUrl);
        }
        // recordId and reason are always put in the map, with no empty check, whatever their
        // values.
        params.put("recordId", recordId);
        params.put("reason", reason);
        NetUtil.postDefaultMap("mtop.lazada.global.merchant.app.account.health.ncp.appeal", params, listener);
    }
}
