/*
 * Contract for sending the ads one-click join request, with an optional listener for its outcome.
 */
package com.global.seller.center.home.widgets.advertisementtask;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

public interface IAdvertisementTaskRepository {
    public void advertisementJoin(@Nullable AbsMtopListener listener);
}
