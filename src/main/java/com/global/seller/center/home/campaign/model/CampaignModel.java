/*
 * Loads the campaign tabs and a paged campaign list for a tab, and delivers both to one listener
 * set through setDataListener. The instance keeps the next page number between calls: a fresh load
 * starts at page 1, and each successful list response moves the counter to the page after the one
 * the server reports. Set the listener before calling, because results that arrive with no
 * listener are dropped.
 */
package com.global.seller.center.home.campaign.model;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.campaign.dto.CampaignItemData;
import com.global.seller.center.home.campaign.dto.CampaignTab;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CampaignModel implements Serializable {

    public static final String DEFAULT_CAMPAIGN_TAB = "availableCampaign";

    private static final String API_CAMPAIGN_TAB = "mtop.daraz.campaign.top.tabs";
    private static final String API_CAMPAIGN_LIST = "mtop.daraz.campaign.list.main";

    /**
     * Holds the next page to request, not the last one loaded; pageSize stays 20 because nothing
     * here changes it.
     */
    private int currentPage = 1;
    private int pageSize = 20;

    private CampaignDataListener dataListener;

    public void obtainCampaignList(String tabCode, Map<String, String> filterData, boolean loadMore) {
        Map<String, String> args = new HashMap<>();
        if (filterData != null) {
            // Filter entries go in first, so a filter key named tabCode, currentPage or pageSize
            // is overwritten by the values set below.
            args.putAll(filterData);
        }
        // A load-more call keeps the counter; any other call restarts at page 1, whatever was
        // loaded before.
        if (!loadMore) {
            currentPage = 1;
        }

        args.put("tabCode", tabCode);
        args.put("currentPage", "" + currentPage);
        args.put("pageSize", "" + pageSize);

        NetUtil.requestMtop(API_CAMPAIGN_LIST, args, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                if (dataListener != null) {
                    dataListener.obtainCampaignList(false, null, retMsg, loadMore);
                }
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                if (data != null && data.optJSONObject("model") != null && data.optJSONObject
                        ("model").optJSONArray("listData") != null) {
                    JSONObject modelObject = data.optJSONObject("model");
                    int currentPageFromServer = modelObject.optInt("currentPage");
                    // Example: the server answers currentPage 2, so the next load-more asks for
                    // page 3. A missing currentPage reads as 0 and gives page 1. Without listData
                    // no callback fires and the counter stays as it was.
                    currentPage = currentPageFromServer + 1;
                    List<CampaignItemData> campaignItemDataList = JSON.parseArray(modelObject
                            .optJSONArray("listData").toString(), CampaignItemData.class);
                    if (dataListener != null) {
                        dataListener.obtainCampaignList(true, campaignItemDataList, "", loadMore);
                    }
                }
            }
        });
    }

    public void obtainCampaignTab() {
        // Sends no arguments. The model must be a JSON array of tabs; otherwise the success
        // callback is skipped and the listener hears nothing.
        NetUtil.requestMtop(API_CAMPAIGN_TAB, null, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                if (dataListener != null) {
                    dataListener.obtainTab(false, null, retMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                if (data != null && data.optJSONArray("model") != null) {
                    List<CampaignTab> tabList = JSON.parseArray(data.optJSONArray("model")
                            .toString(), CampaignTab.class);
                    if (dataListener != null) {
                        dataListener.obtainTab(true, tabList, "");
                    }
                }
            }
        });
    }

    public void setDataListener(CampaignDataListener dataListener) {
        this.dataListener = dataListener;
    }

    public interface CampaignDataListener {
        public void obtainTab(boolean needShow, List<CampaignTab> tabList, String message);

        public void obtainCampaignList(boolean needShow, List<CampaignItemData> campaignItemDataList, String message, boolean loadMore);
    }


}
