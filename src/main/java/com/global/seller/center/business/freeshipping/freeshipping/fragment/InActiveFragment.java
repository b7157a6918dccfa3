/*
 * Tab listing promotions with status TYPE_INACTIVE (0), 10 per page from pageNum 1. A handled
 * response advances pageNum and reads pageEnd from the data object, or false when it is absent.
 * Once pageEnd is true the footer is disabled and onLoadMore only ends the refresh, until initData
 * resets paging.
 */
package com.global.seller.center.business.freeshipping.freeshipping.fragment;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class InActiveFragment extends FreeShippingBaseFragment {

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
        // Advanced only after the base class has appended this page's items, so the next request
        // fetches the page after it.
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
        type = FreeShippingBaseFragment.TYPE_INACTIVE;
        pageNum = 1;
        pageEnd = false;
        dataList.clear();
        queryParams.clear();
    }
}
