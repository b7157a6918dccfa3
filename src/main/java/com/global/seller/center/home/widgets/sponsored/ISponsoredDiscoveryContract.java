/*
 * Callback pair linking the sponsored-discovery presenter and view; a null entity signals that
 * loading or parsing failed.
 */
package com.global.seller.center.home.widgets.sponsored;

import androidx.annotation.Nullable;

public class ISponsoredDiscoveryContract {

    public interface IView{
        void updateView(@Nullable SponsoredDiscoveryEntity entity);
    }

    public interface IPresenter{
        void onGetData(@Nullable SponsoredDiscoveryEntity entity);
    }
}
