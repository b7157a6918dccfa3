/*
 * Callback for a tapped campaign status tab, given its position.
 */
package com.global.seller.center.home.campaign.widget;

import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;

public interface OnItemClickListener {
    void clickItem(int index, CampaignMainInfoData.CampaignStatusTab statusBean);
}
