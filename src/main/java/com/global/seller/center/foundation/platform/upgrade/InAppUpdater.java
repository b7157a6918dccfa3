/*
 * Runs Google Play in-app updates for one activity, gated by remote config read through zalvoVex.
 * checkNewVersion registers configListener. When config arrives, the listener unregisters itself,
 * reads the forced version list, the optional version list and the check interval, then asks the
 * AppUpdateManager for update info. A forced match starts an immediate update; otherwise a
 * flexible update starts when the current version is in the optional list. Flexible downloads
 * report through an install-state listener that shows a restart snackbar, and onResume,
 * onActivityResult and onDestroy must be forwarded from the host activity.
 */
package com.global.seller.center.foundation.platform.upgrade;

import android.app.Activity;
import android.content.IntentSender;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.context.AppContext2;
import app.util.NumberUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.shop.sellercenter.R;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import app.toast.ToastUtils2;
import prefs.ImSettingStore;

public class InAppUpdater implements IAppUpgrade {

    private final static String TAG = "UpdateManager";
    private final static String ORANGE_GROUP = "update-config-android";
    private final static String KEY_FORCES_VERSION = "forces";
    private final static String KEY_UPDATES_VERSION = "updates";
    private final static String KEY_HIDE_KEYBOARD = "hideKeyboard";
    /**
     * Fallback for the optional-update list when config has none: every version code from 100 to
     * 9999 inclusive is offered a flexible update.
     */
    private final static String DEFAULT_VERSION = "100-9999";
    // key of in-app update check interval, unit: minutes
    private final static String KEY_INTERVAL = "updateInterval";
    private final static long DEFAULT_INTERVAL = 24 * 60; // 1 day
    /**
     * Minutes between non-forced checks. It is replaced on each config update when the config
     * value is non-empty, with DEFAULT_INTERVAL passed to the parser as its fallback.
     */
    public long updateIntervalMinutes = DEFAULT_INTERVAL;
    /**
     * Shared by the immediate and flexible flows, so onActivityResult cannot tell which flow
     * produced a result except through forceUpdate.
     */
    private final static int APP_UPDATE_REQUEST_CODE = 1776;

    public AppUpdateManager appUpdateManager;
    public Activity activity;
    public View rootView;
    /**
     * Set to true only when the current version matches the forced list, and not cleared anywhere
     * in this class. It chooses immediate over flexible and makes a cancelled or failed flow close
     * the activity.
     */
    public boolean forceUpdate;
    /**
     * Kept so onDestroy can unregister it. Each startFlexibleUpdate call replaces the reference,
     * so only the latest listener is unregistered there.
     */
    public InstallStateUpdatedListener installStateListener;
    public final OrangeConfig zalvoVex = OrangeConfig.getInstance();
    public OConfigListener configListener = new OConfigListener() {
        @Override
        public void onConfigUpdate(String s, Map<String, String> map) {
            // Unregistering first means one config push triggers one check per checkNewVersion
            // call.
            unregisterConfigListener();
            // The empty default makes isCurrentVersionMatching return false, so nothing is forced
            // unless config lists versions.
            String forcesV2Str = zalvoVex.getConfig(ORANGE_GROUP, KEY_FORCES_VERSION, "");
            String updatesStr = zalvoVex.getConfig(ORANGE_GROUP, KEY_UPDATES_VERSION, DEFAULT_VERSION);
            String updatesSampleVRStr = zalvoVex.getConfig(ORANGE_GROUP, KEY_INTERVAL, "");

            if (StringUtils2.isNotEmpty(updatesSampleVRStr)) {
                updateIntervalMinutes = NumberUtils.parseLong(updatesSampleVRStr, DEFAULT_INTERVAL);
            }

            if (isCurrentVersionMatching(forcesV2Str)) {
                forceUpdate = true;
            }

            if (!forceUpdate) {
                // The timestamp is the one written by onActivityResult when the user cancels a
                // non-forced flow. With the default 1440 minutes, the window is 1440 × 60 × 1000 =
                // 86,400,000 ms, so a cancel two hours ago skips this check.
                long lastUpdateTime = ImSettingStore.getLong(ORANGE_GROUP, KEY_INTERVAL);
                if (lastUpdateTime > 0 && System.currentTimeMillis() - lastUpdateTime < updateIntervalMinutes * 60L * 1000L) {
                    return;
                }
            }

            // Asynchronous; the decision happens in handleUpdateInfo on success, and a failure is
            // only logged.
            final Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            LogHelper.warn(TAG, "current versionCode: " + AppContext2.getEnvironmentId());
            appUpdateInfoTask.addOnSuccessListener(info -> {
                handleUpdateInfo(forcesV2Str, updatesStr, info);
            });
            appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    LogHelper.error(TAG, "in-app updates failure: ", e);
                }
            });
        }

        // Type 1 is immediate and type 0 is flexible, matching the labels in logUpdateInfo. If an
        // update is forced but the immediate type is not allowed, it can still start as flexible
        // when the version is also in the optional list.
        private void handleUpdateInfo(String forcesV2Str, String updatesStr, AppUpdateInfo appUpdateInfo) {
            logUpdateInfo(appUpdateInfo);
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                LogHelper.warn(TAG, String.format("Update available. forces_v2: %s  updates: %s", forcesV2Str, updatesStr));
                if (forceUpdate && appUpdateInfo.isUpdateTypeAllowed(1)) {
                    startImmediateUpdate(appUpdateInfo);
                } else if (appUpdateInfo.isUpdateTypeAllowed(0) && isCurrentVersionMatching(updatesStr)) {
                    startFlexibleUpdate(appUpdateInfo);
                }
            }
        }
    };

    /**
     * The manager is built from the application context, while the activity is kept for launching
     * flows and finishing.
     */
    public InAppUpdater(@NonNull Activity activity, @NonNull View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        appUpdateManager = AppUpdateManagerFactory.create(AppContext2.getApplication());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode == APP_UPDATE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                LogHelper.warn(TAG, "onActivityResult -> update success. resultCode："
                        + resultCode);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A forced update cannot be skipped: cancelling shows a toast and closes the
                // activity. A non-forced cancel stores the time so the interval check delays the
                // next prompt.
                if (forceUpdate) {
                    ToastUtils2.showLongToastText(AppContext2.getContext(), AppContext2.getContext().getString(R.string.update_cancel_force_update));
                    finishActivity();
                } else {
                    ImSettingStore.putLong(ORANGE_GROUP, KEY_INTERVAL, System.currentTimeMillis());
                }
                LogHelper.warn(TAG, "onActivityResult -> update cancel. resultCode：" + resultCode);
            } else {
                // Results other than OK and CANCELED close the activity only for forced updates;
                // otherwise they are just logged.
                if (forceUpdate) {
                    ToastUtils2.showLongToastText(AppContext2.getContext(), AppContext2.getContext().getString(R.string.update_error));
                    finishActivity();
                }
                LogHelper.info(TAG, "Update flow failed! Result code: " + resultCode);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (installStateListener != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
        unregisterConfigListener();
    }

    @Override
    public void onResume() {
        final InAppUpdater self = this;
        // Re-queries update state each time the activity returns to the foreground, so a flow
        // interrupted by leaving the app is picked up again.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            self.onResumeUpdate(info);
        });
    }

    @Override
    public void checkNewVersion() {
        // Nothing is checked until config is delivered to configListener; see onConfigUpdate.
        zalvoVex.registerListener(new String[]{ORANGE_GROUP}, configListener, true);
    }

    private void onResumeUpdate(AppUpdateInfo appUpdateInfo) {
        logUpdateInfo(appUpdateInfo);
        // Only forced updates are relaunched here, which keeps an in-progress immediate update in
        // front of the user.
        if (forceUpdate && appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // If an in-app update is already running, resume the update.
            LogHelper.warn(TAG, "onResume: in-app update is already running, resume the update");
            startImmediateUpdate(appUpdateInfo);
        }

        // Checked whatever forceUpdate is, so a flexible download finished while the app was in
        // the background still gets the restart prompt.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            LogHelper.warn(TAG, "onResume: update is downloaded but not installed");
            showRestartSnackbar();
        }
    }

    /**
     * The range is comma-separated tokens, each either a single code or "low-high" inclusive,
     * compared with AppContext2.getEnvironmentId(). For example, "5,10-20" with code 15 skips "5",
     * then matches 10 ≤ 15 ≤ 20 and returns true. Tokens are not trimmed.
     */
    public final boolean isCurrentVersionMatching(String versionRange) {
        if (versionRange == null || "".equals(versionRange)) {
            return false;
        }

        String[] versionStrArray = versionRange.split(",");
        int currentVersionCode = AppContext2.getEnvironmentId();

        boolean isUpdate = false;

        try {
            for (String versionStr : versionStrArray) {
                if (versionStr.contains("-")) {
                    String[] rangeArray = versionStr.split("-");
                    if (currentVersionCode >= Integer.parseInt(rangeArray[0]) &&
                            (currentVersionCode <= Integer.parseInt(rangeArray[1]))) {
                        isUpdate = true;
                        break;
                    }
                } else {
                    if (currentVersionCode == Integer.parseInt(versionStr)) {
                        isUpdate = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {

            LogHelper.error(TAG, "parse version error. Exception: ", e);
        }
        return isUpdate;
    }

    public final void showRestartSnackbar() {
        // Without a view to anchor to, no prompt is shown; the downloaded update stays pending
        // until the next onResume check.
        if (rootView == null) {
            return;
        }
        hideKeyboard();

        // LENGTH_INDEFINITE keeps the prompt visible until the user taps restart or it is
        // dismissed.
        Snackbar snackbar = Snackbar.make(rootView, AppContext2.getContext().getString(R.string.update_restart_text), Snackbar.LENGTH_INDEFINITE);
        final InAppUpdater self = this;
        snackbar.setAction(AppContext2.getContext().getString(R.string.update_restart), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                self.onRestartClicked(view);
            }
        });

        snackbar.show();
    }

    private void onRestartClicked(View view) {
        // Play Core installs the downloaded flexible update and restarts the app.
        appUpdateManager.completeUpdate();
    }

    private void onInstallStateChanged(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            LogHelper.warn(TAG, "startFlexibleUpdate: install downloaded");
            showRestartSnackbar();
        }
    }

    public final void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * The install-state listener is registered before the flow starts, so the DOWNLOADED state
     * that triggers the restart prompt is not missed.
     */
    public final void startFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        final InAppUpdater self = this;
        installStateListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                self.onInstallStateChanged(state);
            }
        };

        appUpdateManager.registerListener(installStateListener);

        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    0,
                    activity,
                    APP_UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            LogHelper.error(TAG, "start flexibleUpdate failed. Exception: ", e);
        }
    }

    public final void startImmediateUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    1,
                    activity,
                    APP_UPDATE_REQUEST_CODE);

            // Runs only after the flow launched without throwing; whether it hides anything
            // depends on config.
            hideKeyboard();
        } catch (IntentSender.SendIntentException e) {
            LogHelper.error(TAG, "start immediate update failed. Exception: ", e);
        }

    }

    public final void hideKeyboard() {
        // The config default is "1", so the keyboard is hidden unless config sets another value.
        final boolean hideKeyboard = TextUtils.equals(
                "1",
                zalvoVex.getConfig(ORANGE_GROUP, KEY_HIDE_KEYBOARD, "1"));
        if (hideKeyboard) {
            if (activity != null) {
                KeyboardUtils2.hideKeyboard(activity);
            }
        }
    }

    /**
     * Accepts Object, and ignores anything that is not an AppUpdateInfo, including null.
     */
    public final void logUpdateInfo(Object appUpdateInfo) {
        if (appUpdateInfo instanceof AppUpdateInfo) {
            AppUpdateInfo info = (AppUpdateInfo) appUpdateInfo;
            LogHelper.warn(TAG,
                    String.format("AppUpdateInfo availableVersionCode: %s updateAvailability: %s " +
                                    "installStatus: %s isIMMEDIATE: %s isFLEXIBLE: %s packageName: %s",
                            info.availableVersionCode(),
                            info.updateAvailability(),
                            info.installStatus(),
                            info.isUpdateTypeAllowed(1),
                            info.isUpdateTypeAllowed(0),
                            info.packageName()));
        }
    }

    public final void unregisterConfigListener() {
        zalvoVex.unregisterListener(new String[]{ORANGE_GROUP}, configListener);
    }
}
