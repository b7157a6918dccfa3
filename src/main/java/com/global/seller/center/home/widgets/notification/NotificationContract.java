/*
 * Pairs a view that shows a typed list of items with a presenter that is told of response success
 * or error.
 */
package com.global.seller.center.home.widgets.notification;

import java.util.List;

import org.json.JSONObject;

public interface NotificationContract {

    interface View<T> {

        void showView(List<T> data);

    }

    interface Presenter {
        void onResponseError();
        void onResponseSuccess(JSONObject model);
    }
}
