/*
 * Service contract, registered as a routing provider, for reading notification data, broadcasting
 * updates to registered listeners, and deciding when to show notification-permission guidance as a
 * banner or a dialog.
 */
package com.sc.lazada.notice.api;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sc.lazada.notice.api.bean.INotificationUpdateListener;

import permission.NotificationPermissionManager;

public interface INotificationService extends IProvider {

    /**
     * read notification data
     */
    void index(@Nullable INotificationCallback callback);

    /**
     * register update notification listener
     */
    void registerNotificationUpdateListener(@Nullable INotificationUpdateListener listener);

    /**
     * unregister update notification listener
     */
    void unregisterNotificationUpdateListener(@Nullable INotificationUpdateListener listener);

    /**
     * notification updated
     */
    void notifyNotificationUpdated();

    /**
     * Exposes the notification permission manager to callers outside the service.
     */
    NotificationPermissionManager getNotificationPermissionManager();

    void saveShowNotificationGuidanceBannerTime();

    boolean shouldShowEnableNotificationGuidanceBanner();

    boolean shouldShowNotificationGuidanceDialog();

    /**
     * Shows guidance on the given activity; the callback, if given, learns whether the user
     * confirmed or cancelled.
     */
    void showNotificationGuidanceDialog(@NonNull Activity activity,
                                        @Nullable INotificationGuidanceCallback callback
    );

}
