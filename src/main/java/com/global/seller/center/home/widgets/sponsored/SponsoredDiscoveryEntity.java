/*
 * Serializable data tree for the sponsored-discovery widget, filled by fastjson from the
 * response's model field by field name. The top level holds headline metrics and field labels. It
 * also holds one module block with tips, a button, an optional auto top-up section and a list of
 * campaign suggestions.
 */
package com.global.seller.center.home.widgets.sponsored;

import java.io.Serializable;
import java.util.List;

public class SponsoredDiscoveryEntity implements Serializable {

    public static class ModuleData implements Serializable {

        public static class AutoTopupData implements Serializable {
            public String limitAmountDesc;
            public String limitAmountUnit;
            public int limitAmount;
            public String topupAmountDesc;
            public String topupAmountUnit;
            public int topupAmount;
        }

        public static class CampaignSuggestionData implements Serializable {
            public String campaignName;
            public int currentDailyBudget;
            public int suggestDailyBudget;
            public String suggestDailyBudgetUnit;
            public String dailyBudgetDesc;
            public String maxClicksPercentage;
            public String minClicksPercentage;
            public String buttonContent;
            public String buttonLink;
            public String clicksDesc;
            /**
             * Boxed, so it stays null when the response omits it, unlike the int fields, which
             * default to zero.
             */
            public Long campaignId;
            public String suggestionId;
        }

        public String topTips;
        public String warnTips;
        public String bottomTips;
        public String buttonLink;
        public String buttonContent;
        public String clicksUplift;
        public int type;

        public AutoTopupData autoTopupData;
        public List<CampaignSuggestionData> campaignSuggestionDataList;
    }

    public String overviewTitle;
    public String stepLink;
    public String dateFormat;
    public String impressions;
    public String clicks;
    public String spend;
    public String clicksField;
    public String spendField;
    public String impressionField;

    /**
     * Null when the response has no module object, so callers must check it before reading its
     * fields.
     */
    public ModuleData moduleDataDTO;


}
