/*
 * Serializable texts for one seller type: title, description, the type value, and a "more" label
 * with its jump URL.
 */
package com.global.seller.center.onboarding.beans;

import java.io.Serializable;

public class SellerTypeBean implements Serializable {
    public String title;
    public String description;
    public String sellerType;
    public String moreJumpUrl;
    public String more;
}
