/*
 * Issues three remote calls for the challenge home screen: the challenge list, optionally filtered
 * by status, the rewards the seller holds, and an automatic apply of free shipping rewards. Each
 * call builds its request, posts it through NetUtil and turns the response into a listener
 * callback. ChallengeDataListener receives the list, and ChallengeRewardDataListener serves both
 * reward calls. The list goes through postMapAsync with an explicit version, while the reward
 * calls use postDefaultMap with no parameters. Nothing is cached between calls.
 */
package com.global.seller.center.home.nsmd.model;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.nsmd.dto.ChallengeItemData;
import com.global.seller.center.home.nsmd.dto.ChallengeRewardData;
import com.global.seller.center.home.nsmd.dto.ChallengeStatus;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChallengeHomeModel {
    private static String testJSON = "{\"api\":\"mtop.daraz.merchant.growth.home.allchallenges\",\"data\":{\"data\":{\"seeAllHref\":\"/apps/newSellerMustDo?type=list\",\"description\":\"Kick start your selling journey now!” change to: “Kick start your selling journey now by participating in these challenges and earning rewards!\",\"title\":\"New Sellers Challenges & Rewards (2/9)\",\"alreadyStartChallenge\":true,\"dataSource\":[{\"count\":\"After completing challenges 4, 5, and 6, you will get your second reward of MMK.28,500 amount\",\"action\":\"Let's start\",\"description\":\"Free Shipping deals will convince your customers to make a purchase from you, increasing your chances of getting more orders.\",\"detailHref\":\"/apps/newSellerMustDo?type=detail&id=7907\",\"href\":\"/apps/newSellerMustDo?type=detail&id=7907&join=1\",\"id\":7907,\"title\":\"Offer Free Shipping to increase your conversion rate!\",\"type\":\"Growth\",\"rewardType\":\"Free Shipping\",\"expiredTime\":1675755369125,\"status\":\"open\"},{\"count\":\"After completing challenges 4, 5, and 6, you will get your second reward of MMK.28,500 amount\",\"action\":\"View Details\",\"description\":\"Participating in campaigns and promotions will provide visibility to your products and increase your chances of getting more orders.\",\"detailHref\":\"/apps/newSellerMustDo?type=detail&id=7908\",\"href\":\"/apps/newSellerMustDo?type=detail&id=7908\",\"id\":7908,\"title\":\"Participate in Campaigns to increase conversion rate!\",\"type\":\"Growth\",\"rewardType\":\"Traffic Boosters\",\"expiredTime\":1675755369125,\"status\":\"taken\"},{\"count\":\"After completing challenges 1, 2, and 3, you will get your first reward of MMK.9600 amount\",\"action\":\"See Rewards\",\"description\":\"The New Seller Program is especially designed to provide new sellers with all the necessary information and resources they would need to kick start their journey with Acme Market.\",\"detailHref\":\"/apps/newSellerMustDo?type=detail&id=7904\",\"href\":\"/apps/newSellerMustDo?type=detail&id=7904\",\"id\":7904,\"title\":\"Visit Acme Market University to learn everything about selling on Acme Market!\",\"type\":\"Growth\",\"rewardType\":\"Package Discounts\",\"expiredTime\":1675755369125,\"status\":\"finished\"}]}},\"ret\":[\"SUCCESS::调用成功\"],\"v\":\"1.0\"}";
    // 获取Home页Challenge信息
    private final String API_ALL_CHALLENGE = "mtop.daraz.merchant.growth.home.allchallenges";
    /**
     * The version is passed explicitly to postMapAsync for the list call. The other calls go
     * through postDefaultMap, which takes no version argument.
     */
    private final String ALL_CHALLENGE_VERSION = "2.0";

    // 查询用户获得的所有奖励
    private final String API_ALL_REWARDS = "mtop.daraz.merchant.growth.challenge.rewards";

    // 自动应用Freeshipping优惠券
    private final String API_AUTO_APPLY = "mtop.daraz.merchant.growth.challenge.use.rewards.freeshipping";

    public void obtainChallengeData(ChallengeStatus status, ChallengeDataListener listener) {
        final Map<String, String> params = new HashMap<>();
        if (status != null) {
            // The status filter is sent as status.des. A null status omits the key, so the request
            // carries no status filter.
            params.put("status", status.des);
        }
        params.put("terminal", "1");
        // Unlike the other calls here, this one uses the async post variant with its own version
        // string.
        NetUtil.postMapAsync(API_ALL_CHALLENGE, ALL_CHALLENGE_VERSION, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String ret, String errorMsg, JSONObject data) {
                if (listener != null) {
                    listener.obtainData(false, null, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String ret, String errorMsg, JSONObject data) {
                // The org.json response is reparsed into a fastjson object so that getJSONObject
                // and getJSONArray can be used. The list sits at data.dataSource of the response.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data.toString());
                if (jsonObject != null && jsonObject.getJSONObject("data") != null && jsonObject.getJSONObject("data").getJSONArray("dataSource") != null) {
                    // Each dataSource element is mapped onto ChallengeItemData. An empty array
                    // yields an empty list that is still reported as success.
                    List<ChallengeItemData> result = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("dataSource").toJSONString(), ChallengeItemData.class);
                    if (listener != null) {
                        listener.obtainData(true, result, "");
                    }
                } else {
                    if (listener != null) {
                        // The failure message here is the fixed text "response error", not the
                        // server's errorMsg.
                        listener.obtainData(false, null, "response error");
                    }
                }
            }
        });
    }

    public void obtainAllRewards(ChallengeRewardDataListener listener) {
        // Passing null means the request carries no body parameters.
        NetUtil.postDefaultMap(API_ALL_REWARDS, null, new AbsMtopListener() {
            @Override
            public void onResponseError(String ret, String errorMsg, JSONObject data) {
                if (listener != null) {
                    listener.obtainReward(false, null, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String ret, String errorMsg, JSONObject data) {
                // The reward summary is read from the data object inside the response. If it is
                // missing or not an object, the call is reported as failure with the transport's
                // errorMsg.
                if (data != null && data.optJSONObject("data") != null) {
                    ChallengeRewardData result = JSON.parseObject(data.optJSONObject("data").toString(), ChallengeRewardData.class);
                    if (listener != null) {
                        listener.obtainReward(true, result, "");
                    }
                } else {
                    if (listener != null) {
                        listener.obtainReward(false, null, errorMsg);
                    }
                }
            }
        });
    }

    public void autoApply(ChallengeRewardDataListener listener) {
        // Like obtainAllRewards, this sends no parameters and reports through the same listener
        // type.
        NetUtil.postDefaultMap(API_AUTO_APPLY, null, new AbsMtopListener() {
            @Override
            public void onResponseError(String ret, String errorMsg, JSONObject data) {
                if (listener != null) {
                    listener.obtainReward(false, null, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String ret, String errorMsg, JSONObject data) {
                // Any successful response counts as applied without the body being read, so the
                // listener receives success with null data.
                if (listener != null) {
                    listener.obtainReward(true, null, "");
                }
            }
        });
    }
}
