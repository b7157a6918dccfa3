package com.global.seller.center.home.widgets.notificationbar;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Notification bar contract.
 *
 */

public interface INotificationContract {

    /**
     * updateView can receive null when loading failed, and implementations must accept it.
     */
    interface IView {

        /**
         * Update ui.
         */
        void updateView(List<NotificationEntity> data);

    }

    /**
     * Receives null on a failed request, not an empty list.
     */
    interface IPresenter {

        /**
         * Called with the loaded data, or null on error.
         */
        void onGetData(@Nullable List<NotificationEntity> data);

    }

}
