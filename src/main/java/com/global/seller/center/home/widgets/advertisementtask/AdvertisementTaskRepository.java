/*
 * Sends the one-click ads join request and handles its outcome before the caller hears of it. On
 * failure it logs, shows a non-empty server message as a toast, then calls the caller's listener.
 * On success it opens the response's model.actionUrl through the navigator service when there is
 * one, and broadcasts local event type 31, to which the ads task widget's onEvent listens. It then
 * calls the caller's listener. Click, failure and success analytics events are sent, the outcome
 * events only after the caller's listener returns.
 */
package com.global.seller.center.home.widgets.advertisementtask;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.context.AppContext2;
import app.event2.LocalEventBus;
import app.toast.ToastUtils2;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.router.api.INavigatorService;
import tracking.AnalyticsTracker;
import service.ServiceLocator;

import org.json.JSONObject;

public class AdvertisementTaskRepository implements IAdvertisementTaskRepository {

    public AdvertisementTaskRepository() {
    }

    @Override
    public void advertisementJoin(@Nullable final AbsMtopListener listener) {
        AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_ads_click_join");
        // The request goes with null parameters. The repository's own handling wraps the optional
        // caller listener.
        NetUtil.postDefaultMap("mtop.lazada.merchant.mobile.homepage.widget.ads.join.one.click", null, new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMessage, JSONObject response) {
                LogHelper.trace("AdvertisementTaskRepository", "onResponseError: errorCode = " + errorCode + ", errorMessage = " + errorMessage);
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils2.showShortPostToastText(AppContext2.getContext(), errorMessage);
                }
                if (listener != null) {
                    listener.onResponseError(errorCode, errorMessage, response);
                }
                AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_ads_join_fail");
            }

            @Override
            public void onResponseSuccess(String responseType, String response, JSONObject data) {
                // A missing data or model object, or an empty actionUrl, only skips navigation;
                // the reload event and the caller's listener still fire.
                if (data != null) {
                    JSONObject model = data.optJSONObject("model");
                    if (model != null) {
                        String actionUrl = model.optString("actionUrl");
                        if (!TextUtils.isEmpty(actionUrl)) {
                            INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                            // When no navigator service is registered, no page opens, but the rest
                            // of the success path still runs.
                            if (navigatorService != null) {
                                navigatorService.navigate(AppContext2.getContext(), actionUrl);
                            }
                        }
                    }
                }

                // Type 31 makes the advertisement task widget reload its data
                LocalEventBus.getInstance().dispatchEvent(new LocalMessage(31));
                if (listener != null) {
                    listener.onResponseSuccess(responseType, response, data);
                }
                AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_ads_join_success");
            }
        });
    }
}
