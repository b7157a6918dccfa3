/*
 * The presenter gets the raw JSON data or an error; the view shows MarketCenterEntity cards and is
 * told when the network task ends.
 */
package com.global.seller.center.home.widgets.campaignV2;

import java.util.List;

import org.json.JSONObject;

import com.global.seller.center.home.widgets.campaignV3.MarketCenterEntity;

public interface CampaignContract {

    interface View<T> {

        void onNetworkTaskFinished();

        void showView(List<MarketCenterEntity> entities);
    }

    interface Presenter {

        void onResponseError();

        void onResponseSuccess(JSONObject data);
    }
}
