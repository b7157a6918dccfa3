/*
 * Plain serializable record for one seller-voice tile, filled from JSON by field name.
 */
package com.global.seller.center.home.widgets.sellerVoice;

import java.io.Serializable;

public class SellerVoiceEntity implements Serializable {
    public String key;
    public String name;
    public String imageUrl;
    public String redirectUrl;
}
