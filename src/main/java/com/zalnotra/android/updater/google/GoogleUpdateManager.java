/*
 * Runs the in-app Google Play update check and reacts to each stage that the check reports.
 * onCmdShowUpdateInfo or checkForceUpdate creates a new GoogleUpdater, decides whether a flow may
 * start and which type to suggest, and passes in a stage listener. That listener's callbacks track
 * events, record the flow start time, fall back on errors and show a restart dialog once a
 * download finishes. An app-exit lifecycle callback installs a finished download if the dialog was
 * not confirmed. isCustom, mDialogInfo and mGoogleUpdater are shared between the check methods and
 * the asynchronous callbacks, which read their latest values.
 */
package com.zalnotra.android.updater.google;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.lifecycle.ILifecycleCallback;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.updater.strategy.LazUpdateTrackUtils;
import com.zalnotra.android.updater.strategy.ToGPUpdate;
import com.zalnotra.android.updater.v2.ILazUpdate;
import com.zalnotra.android.updater.v2.LazAppMonitorHelper;
import com.zalnotra.android.updater.v2.LazConfigManager;
import com.zalnotra.android.updater.v2.LazDialogInfo;
import com.zalnotra.android.updater.v2.LazUpdateManager;
import com.zalnotra.android.updater.v2.UpdaterIntervalChecker;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.core.Config;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleUpdateManager implements ILazUpdate {
    private static final String TAG = GoogleUpdateManager.class.getSimpleName();

    /**
     * Set true by checkForceUpdate and false by goToGoogleUpdater; onError reads it to pick the
     * fallback, so a later check changes how an earlier check's errors are handled.
     */
    private boolean isCustom = false;

    @NonNull
    private final Activity mActivity;
    /**
     * Latest updater; each check replaces it, and onActivityResult and the restart dialog act on
     * whichever one is current.
     */
    private GoogleUpdater mGoogleUpdater;

    private UpdaterIntervalChecker mUpdaterIntervalChecker;

    /**
     * checkUpdate registers its config change listener and onClear removes it; nothing else here
     * uses it.
     */
    @NonNull
    private LazConfigManager mLazConfigManager = new LazConfigManager(this, false);

    /**
     * Info from the last goToGoogleUpdater call; it fills the restart dialog and is re-posted on
     * errors of non-custom checks, while checkForceUpdate leaves it as it was.
     */
    private LazDialogInfo mDialogInfo;

    public GoogleUpdateManager() {
        mActivity = getCurrentTopActivity();
    }

    public GoogleUpdateManager(@NonNull Activity activity) {
        mActivity = activity;
    }

    /**
     * Added once a download starts or finishes; at app exit it installs an already downloaded
     * update, then removes itself.
     */
    private ILifecycleCallback mLifecycleCallback = new ILifecycleCallback() {
        @Override
        public void onAppExit() {
            completeSilentUpdateIfNeed();
            LifecycleManager.getInstance().removeLifecycleListener(this);
        }

        @Override
        public void onSwitchToBackground() {
        }

        @Override
        public void onSwitchToForeground() {
        }
    };

    private void completeSilentUpdateIfNeed() {
        // The application context is enough here, because completing a downloaded update needs no
        // activity, unlike starting a flow.
        new GoogleUpdater(LazGlobal.sApplication).completeSilentUpdateIfNeed();
    }

    @Nullable
    private Activity getCurrentTopActivity() {
        // Scans the task list from its last entry backward and returns the first activity that is
        // not finishing or destroyed; returns null when the list is empty or none qualifies.
        List<Activity> activities = LifecycleManager.getInstance().getActivityTasks();
        int tasksSize = activities.size();
        if (tasksSize > 0) {
            for (int i = tasksSize - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    return activity;
                }
            }
        }

        return null;
    }

    /**
     * A new listener is made per check, and its callbacks read isCustom, mDialogInfo and
     * mGoogleUpdater when they fire, not when the listener was made.
     */
    private GoogleUpdater.UpdateStageListener getUpdateStageListener() {
        return new GoogleUpdater.UpdateStageListener() {

            @Override
            public void onStartUpdateFlow(int updateType) {
                // Saved through the shared interval checker that goToGoogleUpdater consults before
                // each check.
                getUpdaterIntervalChecker().saveUpdateTime();

                Map<String, String> map = new HashMap<>();
                map.put("updateType", String.valueOf(updateType));
                LazUpdateTrackUtils.trackExposureEvent("lazada_version_update",
                        "lazada_update_on_start_update_flow", map);
            }

            @Override
            public void onAcceptUpdate(int updateType) {
                Map<String, String> map = new HashMap<>();
                map.put("updateType", String.valueOf(updateType));
                LazUpdateTrackUtils.trackExposureEvent("lazada_version_update",
                        "lazada_update_on_accept_update", map);
            }

            @Override
            public void onCancelUpdate(int updateType) {
                Map<String, String> map = new HashMap<>();
                map.put("updateType", String.valueOf(updateType));
                LazUpdateTrackUtils.trackExposureEvent("lazada_version_update",
                        "lazada_update_on_cancel", map);
            }

            @Override
            public void downloadedOnStart() {
                LifecycleManager.getInstance().addLifecycleListener(mLifecycleCallback, true, false);
                LazUpdateTrackUtils.trackExposureEvent("lazada_version_update",
                        "lazada_update_on_download_start", null);
            }

            @Override
            public void onPending() {
                LazToast.makeText(LazGlobal.sApplication, R.string.google_update_start_download_tips, Toast.LENGTH_SHORT).show();
                LazUpdateTrackUtils.trackExposureEvent("lazada_version_update",
                        "lazada_update_on_pending", null);
            }

            @Override
            public void onError(int error) {
                // Exceptions from the fallback or the tracking are caught and dropped, so none
                // escapes into the updater's callback.
                try {
                    // Custom checks fall back to ToGPUpdate with the system-update-error source;
                    // other checks re-post the last dialog info through LazUpdateManager with
                    // custom off, or do nothing when there is none.
                    if (isCustom) {
                        new ToGPUpdate(ToGPUpdate.UpdateSource.SYSTEM_UPDATE_ERROR).update(mActivity);
                    } else {
                        if (mDialogInfo != null) {
                            LazUpdateManager.getInstance().setIsCustom(false).postImmediate(mDialogInfo);
                        }
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("errorCode", String.valueOf(error));
                    LazUpdateTrackUtils.trackExposureEvent("lazada_version_update",
                            "lazada_update_on_error", map);
                } catch (Exception e) {
                }
            }

            @Override
            public void onDownloaded() {
                // Added here too, so a download that finished but was not confirmed in the dialog
                // is still installed at app exit.
                LifecycleManager.getInstance().addLifecycleListener(mLifecycleCallback, true, false);

                Activity topActivity = getCurrentTopActivity();
                // With no live activity no dialog is shown, yet the exit callback stays added.
                if (topActivity == null) {
                    return;
                }

                UpdateRestartDialog restartDialog = new UpdateRestartDialog(topActivity);
                if (mDialogInfo != null) {
                    restartDialog.setDialogContent(mDialogInfo);
                }
                restartDialog.setOnClickListener(new UpdateRestartDialog.OnClickListener() {
                    @Override
                    public void onCancel(boolean byButton) {
                        // Any cancel stops install-state callbacks for the current updater; only a
                        // cancel by button is tracked.
                        if (mGoogleUpdater != null) {
                            mGoogleUpdater.unregisterInstallStateUpdateListener();
                        }
                        if (byButton) {
                            LazUpdateTrackUtils.trackExposureEvent("lazada_version_update",
                                    "lazada_update_on_downloaded_cancel", null);
                            GoogleUpdateTrackUtil.trackRestartDialogCancel();
                        }
                    }

                    @Override
                    public void onConfirm() {
                        // Confirm requests the install and then removes the exit callback so it
                        // does not try to install again at exit; nothing happens if no updater
                        // exists.
                        if (mGoogleUpdater != null) {
                            mGoogleUpdater.completeUpdate();
                            GoogleUpdateTrackUtil.trackRestartDialogConfirm();
                            LifecycleManager.getInstance().removeLifecycleListener(mLifecycleCallback);
                            LazUpdateTrackUtils.trackExposureEvent("lazada_version_update",
                                    "lazada_update_on_downloaded_confirm", null);
                        }
                    }
                });
                restartDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        GoogleUpdateTrackUtil.trackRestartDialogShow();
                    }
                });
                restartDialog.show(10000);

                LazUpdateTrackUtils.trackExposureEvent("lazada_version_update",
                        "lazada_update_on_downloaded", null);
            }

            @Override
            public void onComplete() {
                LazUpdateTrackUtils.trackExposureEvent("lazada_version_update",
                        "lazada_update_on_complete", null);
            }
        };
    }

    @NonNull
    private UpdaterIntervalChecker getUpdaterIntervalChecker() {
        // Created on first use and then reused, so saveUpdateTime and canStartUpdate always go to
        // the same checker.
        if (mUpdaterIntervalChecker != null) {
            return mUpdaterIntervalChecker;
        }

        mUpdaterIntervalChecker = new UpdaterIntervalChecker();
        return mUpdaterIntervalChecker;
    }

    private void goToGoogleUpdater(LazDialogInfo dialogInfo) {
        mDialogInfo = dialogInfo;

        mGoogleUpdater = new GoogleUpdater(mActivity);

        // When the interval is not yet up, the updater only resumes a running or finished download
        // and starts no new flow.
        boolean canStartUpdate = getUpdaterIntervalChecker().canStartUpdate(dialogInfo.notifyInterval);
        // Flexible (0) is the default suggestion, replaced only for a valid Google update type,
        // e.g. updateType 5 suggests 1 (immediate).
        int suggestType = 0;

        if (dialogInfo.isValidUpdateType() && dialogInfo.isGoogleUpdateType()) {
            suggestType = mapToGoogleUpdateType(dialogInfo.updateType);
        }

        isCustom = false;

        mGoogleUpdater.checkUpdate(suggestType, canStartUpdate, getUpdateStageListener());

        Map<String, String> map = new HashMap<>();
        map.put("updateType", String.valueOf(dialogInfo.updateType));
        map.put("inAppType", String.valueOf(suggestType));
        LazUpdateTrackUtils.trackExposureEvent("lazada_version_update", "lazada_update_maintab", map);
    }

    // 5 -> immediate (1), anything else -> flexible (0)
    private int mapToGoogleUpdateType(int updateType) {
        if (updateType == 5) {
            return 1;
        }

        return 0;
    }

    /**
     * Forces a check that skips the interval gate and passes updateType straight through as the
     * suggested Play type, so 0 means flexible and 1 immediate; errors then go to ToGPUpdate.
     */
    public void checkForceUpdate(int updateType) {
        isCustom = true;

        mGoogleUpdater = new GoogleUpdater(mActivity);
        mGoogleUpdater.checkUpdate(updateType, true, getUpdateStageListener());

        Map<String, String> map = new HashMap<>();
        map.put("updateType", String.valueOf(updateType));
        LazUpdateTrackUtils.trackExposureEvent("lazada_version_update",
                "lazada_update_custom", map);
    }

    @Override
    public void onCmdDismiss() {
    }

    public void onClear() {
        mLazConfigManager.unRegisterConfigChangeListener();
    }

    @Override
    public void clear() {
        onClear();
    }

    @Override
    public void update() {
        // Starts no check by itself; it only registers the config change listener through
        // checkUpdate.
        checkUpdate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results arriving before any check are ignored, and the updater itself filters by its
        // request code.
        if (mGoogleUpdater != null) {
            mGoogleUpdater.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCmdShowUpdateInfo(@NonNull LazDialogInfo dialogInfo) {
        try {
            // Non-Google types return before any check and without the monitor commit.
            if (!dialogInfo.isGoogleUpdateType()) {
                return;
            }

            goToGoogleUpdater(dialogInfo);
            // Committed only when goToGoogleUpdater returned normally; any exception is logged
            // instead.
            LazAppMonitorHelper.commitAppMonitorSucc(String.valueOf(dialogInfo.updateType), Config.VERSION_NAME, dialogInfo.updateVersion, String.valueOf(dialogInfo.notifyInterval));
        } catch (Exception e) {
            Log.e(TAG, "onCmdShowUpdateInfo failed", e);
        }
    }

    public void checkUpdate() {
        mLazConfigManager.registerConfigChangeListener();
    }
}
