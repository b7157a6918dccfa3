/*
 * Tab listing promotions with status TYPE_TEMPLATE (-4), requested 10 per page from pageNum 1.
 * Each handled response bumps pageNum and sets pageEnd from the data object, or false if that is
 * missing. A true pageEnd disables the footer and stops further fetches until initData clears the
 * list and resets paging.
 */
package com.global.seller.center.business.freeshipping.freeshipping.fragment;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class TemplateFragment extends FreeShippingBaseFragment {

    public int pageSize = 10;
    public int pageNum = 1;

    public boolean pageEnd  = false;

    @Override
    public boolean isLastPage() {
        return pageEnd;
    }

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
        // Incremented after the base parsing of this page, so the following request asks for the
        // next page.
        pageNum++;
        pageEnd = obj != null && obj.optBoolean("pageEnd");
        refreshView.setEnableFooter(!pageEnd);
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
        type = FreeShippingBaseFragment.TYPE_TEMPLATE;
        pageNum = 1;
        pageEnd = false;
        dataList.clear();
        queryParams.clear();
    }
}
