/*
 * Drives the fetch cycle of the newer card: it shows loading and tracks the request before
 * delegating to the base loader, then on any response hides loading and passes parsed cards to the
 * view.
 */
package com.global.seller.center.home.widgets.universityV2;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

import java.util.List;

import tracking.AnalyticsTracker;

import org.json.JSONArray;
import org.json.JSONObject;

public class UniversityPresenterV2 extends ApiPresenter implements UniversityContractV2.Presenter {

    public UniversityContractV2.View<UniversityCardEntityV2> view;

    public UniversityPresenterV2(UniversityContractV2.View<UniversityCardEntityV2> view) {
        this.view = view;
        this.model = new UniversityModelV2(this);
    }

    @Override
    public void loadData(boolean cached) {
        view.showLoading();
        AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_new_lu_refresh_request");
        super.loadData(cached);
    }

    @Override
    public void onResponseSuccess(JSONObject jsonObject) {
        view.hideLoading();
        AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_new_lu_refresh_request_success");
        // Expects the cards under data.modules; if either level is missing, only the loading state
        // is cleared and the shown cards stay.
        JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
        if(data != null) {
            JSONArray modules = data.optJSONArray("modules");
            if (modules != null) {
                List<UniversityCardEntityV2> cards = JSON.parseArray(modules.toString(), UniversityCardEntityV2.class);
                view.showView(cards);
            }
        }
    }

    @Override
    public void onResponseError() {
        // showView ignores null, so an error keeps the current batch and only the button returns
        // to its retry look.
        view.hideLoading();
        view.showView(null);
    }

}
