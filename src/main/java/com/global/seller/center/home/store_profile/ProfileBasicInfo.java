package com.global.seller.center.home.store_profile;

/**
 * The shop's logo and names as the profile API returns them.
 */
public class ProfileBasicInfo {
    public String shopLogo;
    public String shopName;
    public String shopNameEn;
}
