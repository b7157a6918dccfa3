/*
 * Holds one campaign's full detail: basic info and time windows, plus nested sections for voucher
 * settings, the agreement, free-shipping budget, regions and delivery, and status tabs. Every
 * nested type is Serializable, so the whole tree can be serialized together.
 */
package com.global.seller.center.home.campaign.dto;

import java.io.Serializable;
import java.util.List;

public class CampaignMainInfoData implements Serializable {

    public String id;
    public int status;
    public String name;
    public String imgUrl;
    public String description;
    public long sceneStartTime;
    public long sceneEndTime;
    public long registerStartTime;
    public long registerEndTime;
    public long editableStartTime;
    public long editableEndTime;
    public String actionDesc;
    public boolean isCurrentSellerJoined;
    public boolean isFlashSale;
    public boolean isFreeShipping;
    public int brandType;
    public int bizType;
    public int registerStatus;
    public String registerStatusDesc;
    public int sellerJoined;
    /**
     * Kept as an int, not a boolean.
     */
    public int isTest;
    public int skuCount;
    public String currency;
    public String sellerId;
    /**
     * Null when no voucher settings are present.
     */
    public VoucherConfigInfo voucherConfigInfo;
    public CampaignAgreementInfo agreementInfo;
    public CampaignFreeShippingInfo freeShippingInfo;
    public List<CampaignStatusTab> statusTabList;
    public long presaleInitStartTime; //定金初始化开始时间
    public long presaleInitEndTime; //定金初始化结束时间

    /**
     * Option lists reuse CampaignStatusTab as value/code pairs. The boxed Double and Integer
     * limits can be null, unlike primitives, so callers must check before unboxing.
     */
    public static class VoucherConfigInfo implements Serializable {
        public List<CampaignStatusTab> applyVoucherList;
        public List<CampaignStatusTab> voucherChannelList;
        public List<CampaignStatusTab> discountTypeList;
        public long redeemableDateStartTime;
        public long redeemableDateEndTime;
        public long collectibleDateStartTime;
        public long collectibleDateEndTime;
        public Double minimumBudget;
        public Double moneyDiscount;
        public Double percentageCAPLimit;
        public Double percentageDiscount;
        public Integer percentageRedeemedCountLimit;
        public Integer percentageUsageLimit;
        public Integer moneyRedeemedCountLimit;
        public Integer moneyUsageLimit;
    }

    /**
     * A display value paired with a code; it is used both for status tabs and for the voucher
     * option lists.
     */
    public static class CampaignStatusTab implements Serializable {
        public String value;
        public String code;
    }


    /**
     * isShow controls whether the agreement applies; each agree item carries its own selection
     * state.
     */
    public static class CampaignAgreementInfo implements Serializable {

        public boolean isShow;
        public String textForSeller;
        public List<CampaignAgreeItem> agreeList;
    }

    /**
     * Groups the budget, region and delivery sections of a free-shipping campaign.
     */
    public static class CampaignFreeShippingInfo implements Serializable {
        public String title;
        public String description;

        public CampaignBudgetInfo budgetInfo;
        public CampaignRegionInfo regionInfo;
        public CampaignDeliveryInfo deliveryInfo;
    }

    /**
     * isSupport is a boxed Boolean and may be null; minValue is text, so it must be parsed before
     * comparing numbers.
     */
    public static class CampaignBudgetInfo implements Serializable {
        public String title;//活动预算
        public String description;
        public Boolean isSupport;
        public String minValue;//活动最低预算限制
    }

    /**
     * enable, isMandatory and isSupportEdit are independent flags; the chosen state lives on each
     * region item.
     */
    public static class CampaignRegionInfo implements Serializable {
        public String type;
        public String shippingType;
        public String title;//地区
        public boolean enable;
        public boolean isMandatory;
        public boolean isSupportEdit;
        public List<CampaignRegionItem> regionList;
    }

    public static class CampaignDeliveryInfo implements Serializable {
        public String shippingType;//配送方式
        public List<CampaignDeliveryItem> deliveryList;
    }


    /**
     * chosen marks whether this region is currently selected.
     */
    public static class CampaignRegionItem implements Serializable {
        public String code;
        public String name;
        public String id;
        public boolean chosen;
    }

    public static class CampaignDeliveryItem implements Serializable {
        public String value;
        public String label;
    }

    /**
     * isSelected is a boxed Boolean and can be null as well as true or false.
     */
    public static class CampaignAgreeItem implements Serializable {
        public Boolean isSelected;
        public String label;
        public String value;
        public String productTagName;
    }
}
