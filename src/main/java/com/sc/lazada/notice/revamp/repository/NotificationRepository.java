/*
 * Wraps the notification server calls behind INotificationRepository. Each method builds a
 * string-to-string parameter map and posts it through NetUtil under a fixed mtop API name, handing
 * the results to the caller's AbsMtopListener. categoryGet and index wrap the caller's listener in
 * an adapter that skips callbacks when that listener is null; the other methods pass it straight
 * through. index also replays cached payloads as successes, and queryNotificationByCategory packs
 * its paging and locale arguments into one JSON requestBody string.
 */
package com.sc.lazada.notice.revamp.repository;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NotificationRepository implements INotificationRepository {

    @Override
    public void categoryGet(AbsMtopListener listener) {
        // The empty map is still sent as the parameter map. The anonymous listener checks the
        // caller's listener for null, so a null listener is accepted here.
        NetUtil.postDefaultMap("mtop.lazada.lsms.notification.categoryGet", new HashMap<String, String>(), new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject jsonObject) {
                if (listener != null) {
                    listener.onResponseError(retCode, retMsg, jsonObject);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject jsonObject) {
                if (listener != null) {
                    listener.onResponseSuccess(retCode, retMsg, jsonObject);
                }
            }
        });
    }

    @Override
    public void categorySubscribe(long categroyId, String categoryCode, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        // The map holds only strings, so the long id is sent as its decimal text; for example, 42
        // becomes "42".
        params.put("categoryId", String.valueOf(categroyId));
        params.put("categoryCode", categoryCode);
        // Unlike categoryGet, the listener is passed on unwrapped, with no null check in this
        // class.
        NetUtil.postDefaultMap("mtop.lazada.lsms.notification.categorySubscribe", params, listener);
    }

    @Override
    public void categoryUnSubscribe(long categroyId, String categoryCode, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", String.valueOf(categroyId));
        params.put("categoryCode", categoryCode);
        NetUtil.postDefaultMap("mtop.lazada.lsms.notification.categoryUnSubscribe", params, listener);
    }

    @Override
    public void index(AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        // The bizName is sent alongside the API name; the list query uses a different bizName with
        // a different API.
        params.put("bizName", "lazada.seller.app.notification.index");
        NetUtil.postCachedDefaultVersion("mtop.lazada.global.merchant.app.notification.index", params, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject jsonObject) {
                if (listener != null) {
                    listener.onResponseError(retCode, retMsg, jsonObject);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject jsonObject) {
                if (listener != null) {
                    listener.onResponseSuccess(retCode, retMsg, jsonObject);
                }
            }

            // A cached payload is reported through the same success path with retCode "cache" and
            // retMsg "cache result". The caller can tell it apart from a network response only by
            // those two strings.
            @Override
            public void onCache(JSONObject jsonObject) {
                onResponseSuccess("cache", "cache result", jsonObject);
            }
        });
    }

    @Override
    public void markAllRead(AbsMtopListener listener) {
        NetUtil.postDefaultMap("mtop.lazada.lsms.notification.markAllRead", new HashMap<String, String>(), listener);
    }

    @Override
    public void markRead(String messageId, long gmtCreate, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        // gmtCreate goes as its decimal string, together with the message id.
        params.put("gmtCreate", String.valueOf(gmtCreate));
        params.put("messageId", messageId);
        NetUtil.postDefaultMap("mtop.lazada.lsms.notification.markRead", params, listener);
    }

    @Override
    public void queryNotificationByCategory(boolean forceRefresh, boolean needTabList, long categoryId, int pageSize, int pageNo, String country, String language, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        // This is fastjson's JSONObject, written fully qualified because org.json.JSONObject is
        // already imported for the listener callbacks.
        com.alibaba.fastjson.JSONObject extraParams = new com.alibaba.fastjson.JSONObject();
        extraParams.put("needTabList", needTabList);
        extraParams.put("categoryId", categoryId);
        extraParams.put("pageSize", pageSize);
        // The page number is sent under the key "page", not "pageNo".
        extraParams.put("page", pageNo);
        extraParams.put("country", country);
        extraParams.put("language", language);
        params.put("bizName", "lazada.seller.app.notification.list");
        // The outer map takes only strings, so the nested arguments travel as one serialized JSON
        // string under requestBody.
        params.put("requestBody", extraParams.toJSONString());
        // forceRefresh is handed to NetUtil.postMtopMaybeCached together with the params and
        // listener.
        NetUtil.postMtopMaybeCached("mtop.lazada.global.merchant.app.notification.list", params, forceRefresh, listener);
    }
}
