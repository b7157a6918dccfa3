/*
 * Fetches the homepage plugin list and, when it holds an entry whose appkey is "100006", opens
 * that entry's callbackUrl through the navigator service. fetchAdvisorPlugins sends the request
 * through NetUtil.postStringMaybeCached and can get both a cached and a network response. Both go
 * through handleAdvisorResult into jumpToAdvisorIfPresent, which walks model.result and stops at
 * the first match. A one-element flag shared by the listener's callbacks records whether the
 * cached response already opened the page. getUserCachePath stands apart and builds a per-user
 * folder path under the app cache directory.
 */
package com.global.seller.center.business.dynamic.framework;

import android.content.Context;
import android.text.TextUtils;

import app.context.AppContext2;
import com.global.seller.center.foundation.session.RequestParamsBuilder;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.router.api.INavigatorService;

import java.io.File;

import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import service.ServiceLocator;
import storage.StorageUtils;

public class AdvisorJumpUtil {

    /**
     * Returns true only when a matching plugin entry was found and navigation started, because it
     * just passes on the result of jumpToAdvisorIfPresent.
     */
    public static boolean handleAdvisorResult(Context context, JSONObject dataJson) {
        return jumpToAdvisorIfPresent(context, dataJson);
    }

    /**
     * 获取缓存路径
     */
    public static String getUserCachePath() {
        File cacheDirPath = StorageUtils.getCacheDirectory(AppContext2.getContext(), true);
        String userId = AppContext2.getLoginInterface().getUserId();
        // With no logged-in user id, the path ends in a shared "global" folder, e.g.
        // "<cacheDir>/global" instead of "<cacheDir>/<userId>".
        if (StringUtils2.isEmpty(userId)) {
            userId = "global";
        }
        return cacheDirPath.getAbsolutePath() + File.separator + userId;
    }

    public static void navigateToCallback(Context context, JSONObject plugin) {
        // optString gives "" for a missing callbackUrl, so navigate is still called, with an empty
        // string.
        String callbackUrl = plugin.optString("callbackUrl");
        INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
        navigatorService.navigate(context, callbackUrl);
    }

    public static void fetchAdvisorPlugins(final Context mContext) {
        String apiName = "mtop.global.merchant.mobile.homepage.plugins";
        // build request body
        String body = ReflectUtil.convertMapToDataStr(RequestParamsBuilder.buildParams(null));

        // get from cache; get from network. The network result is only handled when the cached
        // result opened no page, so the callback page opens at most once.
        final boolean[] handledFromCache = {false};
        NetUtil.postStringMaybeCached(apiName, body, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject dataJson) {
                if (handledFromCache[0]) {
                    return;
                }
                handleAdvisorResult(mContext, dataJson);
            }

            @Override
            public void onResponseError(String apiName, String apiVersion, JSONObject dataJson) {
            }

            @Override
            public void onCache(JSONObject dataJson) {
                // The result is stored so that onResponseSuccess skips its handling; a false
                // result leaves the network response free to open the page.
                handledFromCache[0] = handleAdvisorResult(mContext, dataJson);
            }
        });
    }

    /**
     * Null data, a missing model or a missing result array all return false silently. True means
     * the callback page was opened.
     */
    public static boolean jumpToAdvisorIfPresent(Context context, JSONObject dataJson) {
        if (dataJson == null) {
            return false;
        }

        JSONObject model = dataJson.optJSONObject("model");
        if (model == null) {
            return false;
        }
        JSONArray result = model.optJSONArray("result");
        if (result != null) {
            int total = result.length();
            // Null items and items with an empty appkey are skipped. For example, result
            // [{"appkey":"1"},{"appkey":"100006","callbackUrl":"x"}] navigates to "x" and returns
            // true at i = 1.
            for (int i = 0; i < total; i++) {
                JSONObject item = result.optJSONObject(i);
                if (item != null) {
                    String appKey = item.optString("appkey");
                    if (!TextUtils.isEmpty(appKey)) {
                        if ("100006".equals(appKey)) {
                            navigateToCallback(context, item);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
