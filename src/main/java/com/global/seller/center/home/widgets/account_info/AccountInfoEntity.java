package com.global.seller.center.home.widgets.account_info;

import java.io.Serializable;

/**
 * The account-info widget's shop: name, logo, seller-level icon and follower count.
 */
public class AccountInfoEntity implements Serializable {
    public String shopName;
    public String shopLogoUrl;
    public String sellerLevelIconUrl;
    public String fansNum;
}
