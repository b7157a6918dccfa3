/*
 * The presenter gets the raw JSON response or an error; the view toggles a loading state and shows
 * the course cards.
 */
package com.global.seller.center.home.widgets.universityV2;

import java.util.List;
import org.json.JSONObject;

public interface UniversityContractV2 {

    interface View<T> {

        void showLoading();

        void hideLoading();

        void showView(List<UniversityCardEntityV2> cards);
    }

    interface Presenter {

        void onResponseSuccess(JSONObject jsonObject);

        void onResponseError();
    }
}

