/*
 * Links a presenter, which receives the fetched entity, to a view that renders it. Null means the
 * fetch or the parse failed.
 */
package com.global.seller.center.home.widgets.opportunitycenter;

import androidx.annotation.Nullable;

public interface IOpportunityCenterContract {

    interface IPresenter {
        void onGetData(@Nullable OpportunityCenterEntity model);
    }

    interface IView {
        void updateView(@Nullable OpportunityCenterEntity model);
    }
}
