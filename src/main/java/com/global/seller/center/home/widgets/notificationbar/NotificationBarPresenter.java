/*
 * Connects the notification bar's network model to its view. The constructor creates a
 * NotificationModel that reports back here, and onGetData forwards each result, including null on
 * error, to the view's updateView.
 */
package com.global.seller.center.home.widgets.notificationbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

import java.util.List;

/**
 * Notification bar presenter.
 *
 */

public class NotificationBarPresenter extends ApiPresenter implements INotificationContract.IPresenter {

    @NonNull
    public final INotificationContract.IView view;

    public NotificationBarPresenter(@NonNull INotificationContract.IView view) {
        this.model = new NotificationModel(this);
        this.view = view;
    }

    @Override
    public void onGetData(@Nullable List<NotificationEntity> data) {
        view.updateView(data);
    }

}
