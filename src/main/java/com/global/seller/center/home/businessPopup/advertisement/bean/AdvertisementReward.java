package com.global.seller.center.home.businessPopup.advertisement.bean;

import java.io.Serializable;

/**
 * The "adsRedeem" popup's model: the texts and icon of the ads task reward dialog.
 */
public class AdvertisementReward implements Serializable {
    public String title;
    public String contentPart1;
    public String contentPart2;
    public String contentPart3;
    public String amount;
    public String icon;
    public String actionTips;
    public String actionText;
}
