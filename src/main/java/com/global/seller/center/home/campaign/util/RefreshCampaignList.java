/*
 * Empty serializable object with no fields; its type alone carries any meaning.
 */
package com.global.seller.center.home.campaign.util;

import java.io.Serializable;

public class RefreshCampaignList implements Serializable {

    public RefreshCampaignList() {

    }
}
