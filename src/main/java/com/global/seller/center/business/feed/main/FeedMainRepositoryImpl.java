/*
 * Builds the feed list request. Page and page size go as strings inside a JSON requestBody, which
 * together with a fixed bizName forms the parameters of a posted mtop call. useCache and the
 * listener are passed through unchanged.
 */
package com.global.seller.center.business.feed.main;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

public class FeedMainRepositoryImpl implements IFeedMainRepository {
    @Override
    public void loadFeedList(int page, int pageSize, boolean useCache, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        JSONObject requestBody = new JSONObject();
        // Numbers are sent as strings, for example page 2 becomes "2".
        requestBody.put("page", String.valueOf(page));
        requestBody.put("pageSize", String.valueOf(pageSize));
        params.put("bizName", "lazada.seller.app.feed.list");
        params.put("requestBody", requestBody.toJSONString());
        NetUtil.postMtopMaybeCached("mtop.lazada.global.merchant.app.feed.list", params, useCache, listener);
    }
}
