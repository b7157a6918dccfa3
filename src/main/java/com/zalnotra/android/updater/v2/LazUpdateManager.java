/*
 * Entry point of the update flow. update() asks a LazConfigManager, built with this instance as
 * its callback, to load the remote config, and the resulting commands come back through
 * onCmdShowUpdateInfo and onCmdDismiss. A show command for types 1 to 3 is posted to the main
 * thread after one second. It is shown only if the config carried dialog texts and names a version
 * newer than the running one; in that case it is also tracked and committed to AppMonitor as a
 * success. A dismiss command closes the current dialog through LazAppUpdater.
 */
package com.zalnotra.android.updater.v2;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.zalnotra.android.updater.strategy.LazUpdateTrackUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.core.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:
 * 升级管理
 */

public class LazUpdateManager implements ILazUpdate {

    private final long DELAY_TIME = 1000;
    private static final LazUpdateManager sInstance = new LazUpdateManager();
    @NonNull
    private LazConfigManager mLazConfigManager;
    /**
     * Bound to the main looper, so the delayed notify and the dialog it shows run on the UI
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Passed to LazAppUpdater on each notify. onCmdShowUpdateInfo resets it to true, while
     * postImmediate keeps whatever setIsCustom last set.
     */
    private boolean isCustom = true;

    public LazUpdateManager() {
        mLazConfigManager = new LazConfigManager(this);
    }

    /**
     * @param version   currentVersion
     * @param version1  upgradeVersion
     * @return 比较结果
     */
    private int compareVersion(String version, String version1) {
        // Null sorts before any non-null value, and two nulls are equal. Segments are compared by
        // length first and then as strings, so numeric order holds without parsing. Example:
        // 7.10.0 vs 7.9.1 stops at "10" vs "9" with a length difference of 1, so the current
        // version is newer. If all shared segments match, the version with more segments wins: 7.1
        // vs 7.1.0 gives -1.
        if (version == null || version1 == null) {
            if (version == null && version1 != null) {
                return -1;
            } else if (version != null && version1 == null) {
                return 1;
            }
            return 0;
        }
        String[] v1s = version.split("\\.");
        String[] v2s = version1.split("\\.");
        int length = Math.min(v1s.length, v2s.length);
        int diff = 0;
        for (int i = 0; i < length; i++) {
            diff = v1s[i].length() - v2s[i].length();
            if (diff != 0) {
                break;
            }
            diff = v1s[i].compareTo(v2s[i]);
            if (diff != 0) {
                break;
            }
        }
        return diff == 0 ? v1s.length - v2s.length : diff;
    }

    private void finishedAndNotify(LazDialogInfo lazDialogInfo) {
        try {
            if (!lazDialogInfo.isConfigTextFields) return;
            // Continues only when the running version is strictly older; an equal or newer
            // version, or a null updateVersion, returns here.
            if (compareVersion(Config.VERSION_NAME, lazDialogInfo.updateVersion) >= 0) {
                LLog.i("UpdateManager", "version is newer, update=[" + lazDialogInfo.updateVersion + "], current=[" + Config.VERSION_NAME + "], Do nothing.");
                return;
            }
            //从Orange拿到新版本号，展示提示
            LazAppUpdater.getInstance().setIsCustom(isCustom).showDialog(lazDialogInfo);
            Map<String, String> params = new HashMap<>();
            params.put("updateType", String.valueOf(lazDialogInfo.updateType));
            params.put("updateVersion", String.valueOf(lazDialogInfo.updateVersion));
            params.put("updatePath", String.valueOf(lazDialogInfo.updatePath));
            params.put("inAppType", String.valueOf(lazDialogInfo.inAppType));
            LazUpdateTrackUtils.trackExposureEvent("lazada_version_update", "lazada_update_post_notify", params);
            // Runs only after showDialog was called, even if no activity qualified and nothing was
            // shown.
            LazAppMonitorHelper.commitAppMonitorSucc(String.valueOf(lazDialogInfo.updateType), Config.VERSION_NAME, lazDialogInfo.updateVersion, String.valueOf(lazDialogInfo.notifyInterval));
        } catch (Exception ignored) {
        }
    }

    private void postNotify(final LazDialogInfo lazDialogInfo, long delayMillis) {
        // Each call posts a separate runnable, so repeated commands each run a full notify.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishedAndNotify(lazDialogInfo);
            }
        }, delayMillis);
    }

    public static LazUpdateManager getInstance() {
        return sInstance;
    }

    /**
     * 强制更新
     */
    @Deprecated
    public void loadForceUpdateConfigs() {
        // Deprecated but still the path update() uses.
        mLazConfigManager.loadConfigForceUpdate();
    }

    @Override
    public void update() {
        loadForceUpdateConfigs();
    }

    @Override
    public void clear() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void postNotify(final LazDialogInfo lazDialogInfo) {
        postNotify(lazDialogInfo, DELAY_TIME);
    }

    @Override
    public void onCmdShowUpdateInfo(@NonNull LazDialogInfo dialogInfo) {
        try {
            isCustom = true;
            // Anything other than types 1, 2 or 3, including 4, 5 and the parse fallback -1, is
            // dropped here.
            if (!dialogInfo.isLazadaUpdateType()) return;
            postNotify(dialogInfo);
        } catch (Exception ignored) {
        }
    }

    public void postImmediate(LazDialogInfo lazDialogInfo) {
        // Skips the type filter and the isCustom reset, but the text and version checks still
        // apply when the runnable runs.
        postNotify(lazDialogInfo, 0);
    }

    public LazUpdateManager setIsCustom(boolean custom) {
        isCustom = custom;
        return this;
    }

    @Override
    public void onCmdDismiss() {
        // Closing through dismissPrevDialog marks the close as invoked, so no action 8 is
        // reported.
        LazAppUpdater.getInstance().dismissPrevDialog();
        LazUpdateTrackUtils.trackExposureEvent("lazada_version_update", "lazada_update_dismiss", null);
    }
}
