package com.global.seller.center.home.businessPopup.onboarding.bean;

import java.io.Serializable;

/**
 * The "sellerLive" popup's model: icon, title and description of the live onboarding notice.
 */
public class OnboardingLiveNotice implements Serializable {
    public String icon;
    public String title;
    public String desc;
}
