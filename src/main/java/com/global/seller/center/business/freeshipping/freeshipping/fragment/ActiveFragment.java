/*
 * Tab listing promotions with status TYPE_ACTIVE (1), requested 10 per page starting at pageNum 1.
 * Each handled response advances pageNum and takes pageEnd from the data object, or false when
 * that object is absent. pageEnd hides the load-more footer and blocks further requests until
 * initData resets it.
 */
package com.global.seller.center.business.freeshipping.freeshipping.fragment;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class ActiveFragment extends FreeShippingBaseFragment {

    public int pageSize = 10;
    public int pageNum = 1;

    public boolean pageEnd = false;

    @Override
    public void buildQueryParams() {
        queryParams.clear();
        queryParams.put("pageNum", String.valueOf(pageNum));
        queryParams.put("pageSize", String.valueOf(pageSize));
        queryParams.put("status", String.valueOf(type));
    }

    @Override
    public void handleResponse(MtopResponse response) {
        super.handleResponse(response);
        JSONObject obj = response.getDataJsonObject();
        // Runs after the base class has parsed the page, so the next request asks for the
        // following page.
        pageNum++;
        pageEnd = obj != null && obj.optBoolean("pageEnd");
        refreshView.setEnableFooter(!pageEnd);
    }

    @Override
    public boolean isLastPage() {
        return pageEnd;
    }

    @Override
    public void onLoadMore() {
        if (!pageEnd) {
            requestData();
        } else {
            refreshView.setRefreshComplete("");
        }
    }

    @Override
    public void initData() {
        type = FreeShippingBaseFragment.TYPE_ACTIVE;
        pageNum = 1;
        pageEnd = false;
        dataList.clear();
        queryParams.clear();
    }

}
