/*
 * Wraps the Play Core AppUpdateManager to run an in-app update check and report each stage to an
 * UpdateStageListener. checkUpdate fetches update info asynchronously and resumes a download that
 * is already running or finished. Otherwise, if allowed, it chooses a flexible or immediate type
 * and starts the flow from the activity context with request code 63123. Flexible downloads report
 * through an install-state listener that is registered before the flow and removed on cancel,
 * error or completion, while onActivityResult turns the flow result into accept, cancel or error.
 * mListener and mCurrentUpdateType hold the latest check's values for these later callbacks.
 */
package com.zalnotra.android.updater.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.zalnotra.android.updater.strategy.LazUpdateTrackUtils;
import com.zalnotra.android.share.utils.LLog;

import java.util.HashMap;
import java.util.Map;

class GoogleUpdater {

    private static final String TAG = GoogleUpdater.class.getSimpleName();
    @NonNull
    private final AppUpdateManager mAppUpdateManager;
    @NonNull
    private final Context mContext;
    /**
     * Listener of the most recent checkUpdate; it is null before the first check, hence the null
     * guards outside checkUpdate.
     */
    private UpdateStageListener mListener;
    /**
     * Type of the flow that actually started, or -1; reset by each check and passed to
     * onAcceptUpdate and onCancelUpdate.
     */
    private int mCurrentUpdateType = -1;

    /**
     * Limits onPending to one call per updater; it is never set back to false.
     */
    private boolean mOnPendingCallTag;

    @NonNull
    private InstallStateUpdatedListener mInstallStateUpdateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            // Statuses other than pending (1) and downloaded (11) are only logged.
            switch (state.installStatus()) {
                // pending
                case 1:
                    if (!mOnPendingCallTag) {
                        if (mListener != null) {
                            mListener.onPending();
                        }
                        mOnPendingCallTag = true;
                    }
                    break;
                // downloaded
                case 11:
                    if (mListener != null) {
                        mListener.onDownloaded();
                    }
                    break;
            }
            LLog.d(TAG, "Flexible install listener: install status = " + state.installStatus() + " , errorCode = " + state.installErrorCode());
        }
    };

    public GoogleUpdater(@NonNull Context context) {
        // Kept because starting a flow needs an Activity; any other context makes checkUpdate
        // report error 1.
        mContext = context;
        mAppUpdateManager = AppUpdateManagerFactory.create(context);
    }

    private Map<String, String> buildUpdateInfoTrackMap(AppUpdateInfo updateInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("version_code", String.valueOf(updateInfo.availableVersionCode()));
        map.put("availability", String.valueOf(updateInfo.updateAvailability()));
        map.put("allow_flexible", String.valueOf(updateInfo.isUpdateTypeAllowed(0)));
        map.put("allow_immediate", String.valueOf(updateInfo.isUpdateTypeAllowed(1)));

        return map;
    }

    /**
     * 启动过程中若已正在下载,或已下载完成
     */
    private boolean checkDownloadingOrDownloadedOnStarted(AppUpdateInfo updateInfo) {
        // Resuming skips the interval gate, even when canStartUpdateFlow is false. A running
        // download gets the install-state listener back so pending and downloaded states still
        // arrive, and a finished one goes straight to onDownloaded.
        int installStatus = updateInfo.installStatus();
        // 2: downloading
        if (installStatus == 2) {
            // 手动注册一次listener
            registerInstallStateUpdateListenerSafely();
            return true;
        // 11: downloaded
        } else if (installStatus == 11) {
            if (mListener != null) {
                mListener.onDownloaded();
            }
            return true;
        }

        return false;
    }

    // 0: flexible, 1: immediate; -1 when no type is allowed
    private int getSupportUpdateType(AppUpdateInfo updateInfo, int defaultType) {
        // below Android M only the flexible flow is used
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (updateInfo.isUpdateTypeAllowed(0)) {
                return 0;
            }
            return -1;
        }

        // Example: suggested 1 with only flexible allowed fails, the backup becomes 0 and the
        // result is 0; suggested 0 falls back to 1; with neither allowed the result is -1.
        if (updateInfo.isUpdateTypeAllowed(defaultType)) {
            return defaultType;
        } else {
            int backup = defaultType != 1 ? 1 : 0;
            if (updateInfo.isUpdateTypeAllowed(backup)) {
                return backup;
            }
        }

        return -1;
    }

    private boolean notActivity() {
        return !(mContext instanceof Activity);
    }

    private void printAppUpdateInfo(String method, AppUpdateInfo updateInfo) {
        LLog.i(TAG, method + " availableVersionCode is " + updateInfo.availableVersionCode()
            + " , updateAvailability is " + updateInfo.updateAvailability()
            + " , packageName is " + updateInfo.packageName()
            + " , installStatus is  " + updateInfo.installStatus()
            + " , allow flexible : " + updateInfo.isUpdateTypeAllowed(0)
            + " , allow immediately :" + updateInfo.isUpdateTypeAllowed(1));
    }

    /**
     * GP更新检查
     */
    public void checkUpdate(int suggestUpdateType, boolean canStartUpdateFlow, @NonNull UpdateStageListener listener) {
        LLog.d(TAG, "checkUpdate , suggestUpdateType = " + suggestUpdateType);

        // Replaces any earlier listener, so install-state and activity-result callbacks of an
        // earlier check now reach this one.
        mListener = listener;
        // 重置当前更新类型标记
        mCurrentUpdateType = -1;

        // Handlers below run when the task completes and use the listener parameter, not
        // mListener.
        Task<AppUpdateInfo> appUpdateInfoTask = mAppUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo updateInfo) {
                try {
                    if (checkDownloadingOrDownloadedOnStarted(updateInfo)) {
                        return;
                    }

                    // When the interval is not yet up and there is nothing to resume, the check
                    // ends without any listener call.
                    if (canStartUpdateFlow) {
                        // Google Update check
                        GoogleUpdateTrackUtil.trackUpdateCheckResult(buildUpdateInfoTrackMap(updateInfo));
                        // 2: update available
                        if (updateInfo.updateAvailability() != 2) {
                            // Availability other than update-available reports error 2, the same
                            // code as no allowed type.
                            listener.onError(2);
                            return;
                        }

                        int usedType = getSupportUpdateType(updateInfo, suggestUpdateType);
                        if (usedType == -1) {
                            listener.onError(2);
                            return;
                        }

                        // Tested after type selection, so a missing update still reports 2 before
                        // a non-activity context reports 1.
                        if (notActivity()) {
                            listener.onError(1);
                            return;
                        }

                        // Registered before the flow starts so its first state is not missed;
                        // immediate flows skip the listener.
                        if (usedType == 0) {
                            // 灵活更新通过listener的onDownloaded来反馈
                            registerInstallStateUpdateListenerSafely();
                        }

                        try {
                            mAppUpdateManager.startUpdateFlowForResult(
                                updateInfo,
                                usedType,
                                (Activity) mContext,
                                63123);
                            // Set only after the flow has started. If the start throws, the type
                            // stays -1 and the listener gets error 0.
                            mCurrentUpdateType = usedType;
                            listener.onStartUpdateFlow(usedType);

                            Map<String, String> map = new HashMap<>();
                            map.put("updateType", String.valueOf(usedType));
                            LazUpdateTrackUtils.trackExposureEvent("lazada_version_update",
                                    "lazada_update_on_success", map);
                        } catch (Exception e) {
                            LLog.e(TAG, Log.getStackTraceString(e));
                            // Exceptions thrown after the type was set, e.g. from
                            // onStartUpdateFlow or tracking, are only logged.
                            if (mCurrentUpdateType == -1) {
                                unregisterInstallStateUpdateListener();
                                listener.onError(0);
                            }
                        }
                    }
                } finally {
                    // Placed in finally so the info is logged on every path, including early
                    // returns.
                    printAppUpdateInfo("startUpdate", updateInfo);
                }
            }
        });

        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failing to fetch info reports error 0, the same code as a failed flow start.
                listener.onError(0);
                LLog.e(TAG, Log.getStackTraceString(e));

                LazUpdateTrackUtils.trackExposureEvent("lazada_version_update",
                        "lazada_update_on_fail", null);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so a caller can forward every activity result.
        if (requestCode == 63123) {
            LLog.d(TAG, "resultCode is " + resultCode);
            // RESULT_OK keeps the install-state listener so a flexible download can keep
            // reporting; cancel and any other result remove it.
            if (resultCode == Activity.RESULT_OK) {
                if (mListener != null) {
                    mListener.onAcceptUpdate(mCurrentUpdateType);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {

                if (mListener != null) {
                    mListener.onCancelUpdate(mCurrentUpdateType);
                }
                unregisterInstallStateUpdateListener();
            } else {
                if (mListener != null) {
                    mListener.onError(0);
                }
                unregisterInstallStateUpdateListener();
            }
        }

    }

    public void completeUpdate() {
        LLog.d(TAG, "completeUpdate");
        // onComplete fires right after the install is requested, not after it finishes.
        mAppUpdateManager.completeUpdate();
        unregisterInstallStateUpdateListener();

        if (mListener != null) {
            mListener.onComplete();
        }
    }

    /**
     * 完成静默更新
     */
    public void completeSilentUpdateIfNeed() {
        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo updateInfo) {
                // 3: developer triggered update in progress, 11: downloaded
                if (updateInfo.updateAvailability() == 3
                    && updateInfo.installStatus() == 11) {
                    // Runs only for a developer-triggered update whose download has finished;
                    // other states are just logged.
                    completeUpdate();
                }

                printAppUpdateInfo("completeUpdateSilently", updateInfo);
            }
        });
    }

    public void registerInstallStateUpdateListenerSafely() {

        // Unregistering first leaves at most one registration, so repeated calls do not deliver
        // each state twice.
        unregisterInstallStateUpdateListener();

        mAppUpdateManager.registerListener(mInstallStateUpdateListener);

    }

    public void unregisterInstallStateUpdateListener() {
        // 不再使用可解注册
        mAppUpdateManager.unregisterListener(mInstallStateUpdateListener);
    }

    /**
     * Error codes sent by this class: 0 for a failed info fetch, a failed flow start or an
     * unexpected activity result; 1 for a non-activity context; 2 for no available update or no
     * allowed type.
     */
    public interface UpdateStageListener {

        void onStartUpdateFlow(int updateType);

        /**
         * 点击了升级按钮并启动升级环节
         */
        void onAcceptUpdate(int updateType);

        /**
         * 取消了升级
         */
        void onCancelUpdate(int updateType);

        /**
         * 下载开始
         */
        void onPending();

        /**
         * 更新出错
         */
        void onError(int errorCode);

        void downloadedOnStart();

        /**
         * 灵活更新的下载完成
         */
        void onDownloaded();

        /**
         * gp更新完成
         */
        void onComplete();
    }

}
