/*
 * Fetches the editable store page for the signed-in seller and hands the outcome to the
 * PresenterManager given at construction. queryDecFlag runs first and asks for the seller's page
 * id; a non-empty id leads to queryPageData, which requests the page content by client type, page
 * id, seller id and language. A non-empty "result" string goes to parsePageData, and every empty
 * or failed response ends in onQueryFailed. readMockData stands apart: it returns the "mock" asset
 * as a single string.
 */
package com.sc.lazada.storebuilder;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import common.middleware.core.base.kit.host.config.CountryConfig;
import lib.store.builder.page.PresenterManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONObject;

public class ModelManager {

    /**
     * Receives every result of both queries; it is set once, in the constructor.
     */
    private PresenterManager presenterManager;

    public ModelManager(PresenterManager presenterManager) {
        this.presenterManager = presenterManager;
    }

    /**
     * readLine strips line endings, so the lines are joined with no separators; an IOException is
     * printed and leaves the result as "".
     */
    public String readMockData(Context context) {
        String result = "";
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getResources().getAssets();
        BufferedReader bf = null;
        InputStream open = null;
        try {
            //有了AssetManager我们就可以通过读取输入流的方式来读取相应的内容了
            open = assetManager.open("mock");
            bf = new BufferedReader(new InputStreamReader(open));
            String line;
            //看每行是否为空来确定什么时候读取结束，如果line为空则说明读完了
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
            result = builder.toString();
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void queryPageData(String pageId) {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("clientType", "wireless");
        params.put("pageId", pageId);
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        params.put("lang", CountryConfig.getLanguageCode());
        // Unlike queryDecFlag, this call passes true and a cache-aware listener, and any data
        // delivered to onCache is replayed through onResponseSuccess with "cache" as both type and
        // message.
        NetUtil.postMtopMaybeCached("mtop.lazada.shop.editorPageData.query", params, true, new AbsMtopCacheResultListener() {
            @Override
            public void onCache(JSONObject data) {
                onResponseSuccess("cache", "cache", data);
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                // An empty "result" is sent to onResponseError, which reports it through
                // onQueryFailed.
                if (!TextUtils.isEmpty(data.optString("result"))) {
                    presenterManager.parsePageData(data.optString("result"));
                } else {
                    onResponseError("data empty", "data empty", data);
                }
            }

            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                presenterManager.onQueryFailed();
            }
        });
    }

    /**
     * Entry point of the load sequence; queryPageData runs only after this request returns a page
     * id.
     */
    public void queryDecFlag() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        NetUtil.postMtopMaybeCached("mtop.lazada.shop.dec.flag.query", params, false, new AbsMtopListener() {

            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                presenterManager.onQueryFailed();
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                // The page id arrives as the "result" string; a missing or empty value goes to
                // onResponseError and ends in onQueryFailed.
                String pageId = data.optString("result");
                if (!TextUtils.isEmpty(pageId)) {
                    queryPageData(pageId);
                } else {
                    onResponseError("error", "error", data);
                }
            }
        });
    }
}
