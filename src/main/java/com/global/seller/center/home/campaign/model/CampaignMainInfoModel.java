/*
 * Loads the main information of a campaign scene and sends the seller's confirmation to join a
 * free-shipping campaign. The load parses the response's model object into CampaignMainInfoData,
 * while the confirm posts the scene, the mandatory flag, region codes and budget. Both methods
 * return at once and report later through their own listener.
 */
package com.global.seller.center.home.campaign.model;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CampaignMainInfoModel {

    private static final String API_CAMPAIGN_INFO = "mtop.daraz.campaign.main.info";
    private static final String API_CAMPAIGN_INFO_CONFIRM =
            "mtop.daraz.campaign.freeshipping.confirm";

    public void campaignInfoConfirm(String sceneId, boolean mandatory, String
            updateRegionCodes, String budget, CampaignMainInfoConfirmListener listener) {
        Map<String, String> args = new HashMap<>();
        args.put("sceneId", sceneId);
        args.put("isMandatory", String.valueOf(mandatory));
        // Region codes are passed through as one preformatted string; nothing here splits or
        // checks them.
        args.put("updateRegionCodes", updateRegionCodes);
        // sellerJoined is fixed at "1" for every call, and no parameter lets a caller change it.
        args.put("sellerJoined", "1");
        args.put("budget", budget);

        NetUtil.requestMtop(API_CAMPAIGN_INFO_CONFIRM, args, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.confirmInfo(false, retMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.confirmInfo(true, "");
                }
            }
        });
    }

    public void obtainMainInfo(String sceneId, CampaignMainInfoListener listener) {
        Map<String, String> args = new HashMap<>();
        args.put("sceneId", sceneId);

        NetUtil.requestMtop(API_CAMPAIGN_INFO, args, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.obtainMainInfo(false, null, retMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                // When the success response has no model object, no callback fires at all, so a
                // caller waiting on the listener gets nothing back.
                if (data != null && data.optJSONObject("model") != null) {
                    JSONObject model = data.optJSONObject("model");
                    try {
                        CampaignMainInfoData mainInfoData = JSON.parseObject(model.toString(),
                                CampaignMainInfoData.class);
                        if (listener != null) {
                            listener.obtainMainInfo(true, mainInfoData, "");
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.obtainMainInfo(false, null, e.getMessage());
                        }
                    }
                }
            }
        });
    }

    public interface CampaignMainInfoConfirmListener {
        /**
         * needShow is true with an empty message on success, and false with the server's message
         * on error.
         */
        public void confirmInfo(boolean needShow, String message);
    }

    public interface CampaignMainInfoListener {
        public void obtainMainInfo(boolean needShow, CampaignMainInfoData mainInfoData, String
                message);
    }

}
