/*
 * Describes one campaign in a list: its id, texts, time windows, status, stage, business type,
 * tags and any reason the seller cannot join. The isX methods classify the campaign by comparing
 * bizType with the BIZ_TYPE constants.
 */
package com.global.seller.center.home.campaign.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 营销活动数据
 */
public class CampaignItemData implements Serializable {
    //促销
    public static final int BIZ_TYPE_FLASH_SALE = 2;
    //平台大促
    public static final int BIZ_TYPE_PLATFORM = 3;
    //疯狂特卖
    public static final int BIZ_TYPE_CRAZY_DEAL = 4;
    /**
     * Matched only by isRDH.
     */
    public static final int BIZ_TYPE_RDH = 31;
    //voucher
    public static final int BIZ_TYPE_VOUCHER = 6;

    /**
     * These two boolean fields are read from data as is; isFlashSale() instead derives its answer
     * from bizType, so the field and the method can disagree.
     */
    public boolean isFreeShipping;
    public boolean isFlashSale;
    public String id; //活动id
    public String name; //活动名称
    public String imgUrl; //活动图片
    public String description; //活动文案描述
    public String actionDesc;
    public String stageDesc; //当前阶段描述
    public String registerStatusDesc; //报名状态
    public long registerStartTime; //报名开始时间
    public long registerEndTime; //报名结束时间
    public long editableStartTime; //编辑开始时间
    public long editableEndTime; //编辑结束时间
    public long presaleInitStartTime; //定金初始化开始时间
    public long presaleInitEndTime; //定金初始化结束时间
    public long sceneStartTime; //活动开始时间
    public long sceneEndTime; //活动结束时间
    public int status; //活动状态
    public int stage; //当前阶段
    public int bizType; //biz类型(2:促销 3:平台大促)
    public int sellerJoined;//商家是否已参与
    public int skuCount;//报名商品个数
    public int brandType;
    public List<CampaignTagData> tags;
    public IneligibleReason ineligibleReason;


    /**
     * True only when bizType is 2; the isFlashSale field is not read here.
     */
    public boolean isFlashSale() {
        return bizType == BIZ_TYPE_FLASH_SALE;
    }

    public boolean isPlatform() {
        return bizType == BIZ_TYPE_PLATFORM;
    }

    public boolean isRDH() {
        return bizType == BIZ_TYPE_RDH;
    }

    public boolean isVoucher() {
        return bizType == BIZ_TYPE_VOUCHER;
    }

    /**
     * One label for the campaign; classification and campaignType are kept as plain strings.
     */
    public static class CampaignTagData implements Serializable{
        public String value;
        public String classification;
        public String campaignType;
    }

    /**
     * Pairs a campaign-metrics title with its list and a seller-metrics title with its list, next
     * to a headline title and description.
     */
    public static class IneligibleReason implements Serializable{
        public String title;
        public String description;
        public String campaignMetricsTitle;
        public String sellerCurrentMetricsTitle;
        public List<String> campaignMetricsList;
        public List<String> sellerCurrentMetricsList;
    }
}
