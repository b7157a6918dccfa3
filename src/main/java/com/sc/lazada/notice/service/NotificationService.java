/*
 * Keeps the seller app's notification state and decides when to prompt the user to enable
 * notifications. index fetches a NotificationTabInfo through the repository, and
 * notifyNotificationUpdated caches it in tabInfo, fans it out to the registered update listeners
 * on the main thread and updates the unread red dot. Listeners are added and removed only inside
 * main-thread tasks, so the list is read and changed on one thread. The guidance dialog and banner
 * are throttled by timestamps kept in UserPreferences: a prompt is allowed only after more than 90
 * whole days since the stored time.
 */
package com.sc.lazada.notice.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.notice.api.INotificationCallback;
import com.sc.lazada.notice.api.INotificationGuidanceCallback;
import com.sc.lazada.notice.api.INotificationService;
import com.sc.lazada.notice.api.bean.INotificationUpdateListener;
import com.sc.lazada.notice.api.bean.NotificationTabInfo;
import com.sc.lazada.notice.revamp.repository.INotificationRepository;
import com.sc.lazada.notice.revamp.repository.NotificationRepository;
import com.shop.sellercenter.R;

import com.global.seller.center.middleware.core.context.AppContextHolder;

import permission.NotificationPermissionManager;

import prefs.UserPreferences;

import util.AliyunOssTokenManager;

import java.util.LinkedList;
import java.util.List;

import hint.HintProxy;

import org.json.JSONObject;

@Route(path = "/notification/service")
public class NotificationService implements INotificationService {

    private static final String TAG = "NotificationService";

    private static final String LAST_SHOW_NOTIFICATION_GUIDANCE_DIALOG_TIME = "key_last_show_notification_guidance_dialog_time";
    private static final String LAST_CONFIRM_SHOW_NOTIFICATION_GUIDANCE_DIALOG_TIME = "key_last_confirm_show_notification_guidance_dialog_time";
    private static final String LAST_SHOW_NOTIFY_GUIDANCE_BANNER_GAP_TIME = "key_last_show_notification_guidance_banner_gap_time";

    @NonNull
    public final INotificationRepository repository = new NotificationRepository();

    @NonNull
    public final NotificationPermissionManager permissionManager = new NotificationPermissionManager();

    @NonNull
    public final List<INotificationUpdateListener> updateListeners = new LinkedList<>();

    @Nullable
    public NotificationTabInfo tabInfo;

    @Override
    public NotificationPermissionManager getNotificationPermissionManager() {
        return permissionManager;
    }

    @Override
    public void init(Context context) {

    }

    /**
     * Runs the task inline when already on the main looper, otherwise posts it through
     * AppContextHolder, so callers never wait on a hop they don't need.
     */
    public final void runOnMainThread(Runnable task) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            AppContextHolder.runOnUiThread(task);
        }
    }

    @Override
    public void index(@Nullable INotificationCallback callback) {
        // Reads the "model" object from the response and converts it to NotificationTabInfo; a
        // null callback means the result is simply dropped, on success and on error alike.
        repository.index(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String actionPath, String msgCode, JSONObject jsonObject) {
                com.alibaba.fastjson.JSONObject model = JSON.parseObject(jsonObject.toString()).getJSONObject("model");
                NotificationTabInfo modelBean = model.toJavaObject(NotificationTabInfo.class);
                if (callback != null) {
                    callback.onSuccess(modelBean);
                }
            }

            @Override
            public void onResponseError(String actionPath, String msgCode, JSONObject jsonObject) {
                if (callback != null) {
                    callback.onFailed(msgCode);
                }
            }
        });
    }
    @Override
    public void registerNotificationUpdateListener(@Nullable final INotificationUpdateListener listener) {
        // The null and duplicate checks run inside the main-thread task, so a listener registered
        // twice from different threads is still added once.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (updateListeners.contains(listener)) {
                    return;
                }
                // A new listener gets the last cached tabInfo immediately, before it joins the
                // list, so it doesn't wait for the next refresh.
                if (tabInfo != null) {
                    listener.onNotificationUpdated(tabInfo);
                }
                updateListeners.add(listener);
            }
        });
    }
    @Override
    public void unregisterNotificationUpdateListener(@Nullable final INotificationUpdateListener listener) {
        // Unknown or null listeners are ignored, so unregistering twice has no effect.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!updateListeners.contains(listener)) {
                    return;
                }
                updateListeners.remove(listener);
            }
        });
    }
    @Override
    public void notifyNotificationUpdated() {
        // Fetch failures are ignored: tabInfo keeps its previous value and no listener is called.
        index(new INotificationCallback() {
            @Override
            public void onSuccess(@NonNull final NotificationTabInfo tabInfo) {
                // The cache is written before the main-thread dispatch, so a listener registered
                // in between is replayed the new value in registerNotificationUpdateListener.
                NotificationService.this.tabInfo = tabInfo;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int position = 0; position < updateListeners.size(); position++) {
                            updateListeners.get(position).onNotificationUpdated(tabInfo);
                        }
                        HintProxy.getInstance().setNoticeUnread(tabInfo.redDot);
                    }
                });
            }

            @Override
            public void onFailed(@Nullable String errMsg) {
            }
        });
    }

    public final void saveConfirmGuidanceDialogTime() {
        UserPreferences.getInstance().putLong(LAST_CONFIRM_SHOW_NOTIFICATION_GUIDANCE_DIALOG_TIME, System.currentTimeMillis());
    }

    public final void saveShowNotificationGuidanceDialogTime() {
        UserPreferences.getInstance().putLong(LAST_SHOW_NOTIFICATION_GUIDANCE_DIALOG_TIME, System.currentTimeMillis());
    }

    @Override
    public void saveShowNotificationGuidanceBannerTime() {
        UserPreferences.getInstance().putLong(LAST_SHOW_NOTIFY_GUIDANCE_BANNER_GAP_TIME, System.currentTimeMillis());
    }

    @Override
    public boolean shouldShowEnableNotificationGuidanceBanner() {
        long lastShowGuidanceTime = UserPreferences.getInstance().getLong(LAST_SHOW_NOTIFY_GUIDANCE_BANNER_GAP_TIME, 0);
        // Converts elapsed milliseconds to whole days, truncating; e.g. 91.5 days gives 91 and
        // returns true, exactly 90 days gives 90 and returns false. With no stored time the
        // default 0 makes the gap the days since the epoch, so the banner is shown.
        int gap = (int) (((System.currentTimeMillis() - lastShowGuidanceTime) / 1000) / 3600 / 24);
        LogHelper.info(TAG, "shouldShowNotificationGuidanceBanner:" + gap);
        return gap > 90;
    }

    @Override
    public void showNotificationGuidanceDialog(@NonNull final Activity activity, @Nullable final INotificationGuidanceCallback guidanceCallback) {
        // The dialog's own callback wraps the caller's: both buttons record the show time before
        // forwarding, so shouldShowNotificationGuidanceDialog is throttled whether the user
        // confirms or cancels.
        AliyunOssTokenManager.showGuidanceDialog(
                activity,
                activity.getString(R.string.notification_guidance_title),
                activity.getString(R.string.notification_guidance_content),
                new INotificationGuidanceCallback() {
                    @Override
                    public void onConfirmed() {
                        Intent intent = permissionManager.getSettingsIntent(activity);
                        if (intent != null) {
                            // A failure to open the settings screen is only logged, so the time is
                            // still saved and guidanceCallback.onConfirmed still runs.
                            try {
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        saveShowNotificationGuidanceDialogTime();
                        if (guidanceCallback != null) {
                            guidanceCallback.onConfirmed();
                        }
                    }

                    @Override
                    public void onCancel() {
                        saveShowNotificationGuidanceDialogTime();
                        if (guidanceCallback != null) {
                            guidanceCallback.onCancel();
                        }
                    }
                });
        // Written as soon as the dialog is requested, before the user answers; this key is not
        // read by either should-show check here.
        saveConfirmGuidanceDialogTime();
    }

    @Override
    public boolean shouldShowNotificationGuidanceDialog() {
        long lastShowGuidanceTime = UserPreferences.getInstance().getLong(LAST_SHOW_NOTIFICATION_GUIDANCE_DIALOG_TIME, 0);
        // Same whole-day truncation as the banner check, but against the time saved when the
        // dialog was answered.
        int gap = (int) (((System.currentTimeMillis() - lastShowGuidanceTime) / 1000) / 3600 / 24);
        LogHelper.info(TAG, "shouldShowNotificationGuidanceDialog:" + gap);
        return gap > 90;
    }
}
