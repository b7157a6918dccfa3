/*
 * Presenter callbacks for the campaign request: an error, or success with a list of campaignV2
 * CampaignEntity.
 */
package com.global.seller.center.home.widgets.campaign;

import java.util.List;

import com.global.seller.center.home.widgets.campaignV2.CampaignEntity;

public interface CampaignContract {

    interface Presenter {

        void onResponseError();

        void onResponseSuccess(List<CampaignEntity> entities);
    }
}
