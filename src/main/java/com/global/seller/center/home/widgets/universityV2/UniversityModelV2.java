/*
 * Requests a page of four recommended courses and forwards responses, cached or live, to the
 * presenter. The page number is kept in pageNo across requests and is derived in buildParams from
 * the batch currently shown.
 */
package com.global.seller.center.home.widgets.universityV2;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.List;

import org.json.JSONObject;

public class UniversityModelV2 extends ApiModel {

    public int pageNo = 1;
    public UniversityContractV2.Presenter presenter;

    public UniversityModelV2(UniversityContractV2.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestData(boolean cached, String param) {
        NetUtil.postStringMaybeCached(getApiName(), buildParams(param), cached, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                presenter.onResponseError();
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject responseData) {
                presenter.onResponseSuccess(responseData);
            }

            @Override
            public void onCache(JSONObject cacheData) {
                onResponseSuccess("cache", "result from cache", cacheData);
            }
        });
    }

    /**
     * param is read as a JSON array of cards, the form refreshData stores through setMtopParams.
     */
    public final String buildParams(String param) {
        com.alibaba.fastjson.JSONObject jsonParams = new com.alibaba.fastjson.JSONObject();
        jsonParams.put("pageSize", 4);

        List<UniversityCardEntityV2> courseList = JSON.parseArray(param, UniversityCardEntityV2.class);
        // Anything but a full batch of four, including no cards, restarts at page 1 with no
        // queryType.
        if (courseList == null || courseList.size() != 4) {
            pageNo = 1;
            jsonParams.put("current", pageNo);
        } else {
            UniversityCardEntityV2 firstEntity = courseList.get(0);
            UniversityCardEntityV2 lastEntity = courseList.get(courseList.size() - 1);
            // If the batch has one queryType (judged by its first and last cards), the next page
            // of that type is requested; if it crosses into a new type, paging goes to 2 for the
            // last card's type. Example: pageNo 1 and cards A,A,A,A give current 2 with queryType
            // A; then A,A,B,B give current 2 with queryType B.
            if (firstEntity.queryType.equals(lastEntity.queryType)) {
                jsonParams.put("current", ++pageNo);
            } else {
                pageNo = 2;
                jsonParams.put("current", pageNo);
            }
            jsonParams.put("queryType", lastEntity.queryType);
        }

        return jsonParams.toString();
    }

    @Override
    public void setMtopParams(String mtopParams) {
        this.apiParams = mtopParams;
    }

    @Override
    public String getApiName() {
        return "mtop.lazada.university.aschomepagerecommendcourse.get";
    }
}
