/*
 * Singleton that shows the remote-configured update dialog on an unfinished activity and tracks
 * how that dialog closes. showDialog creates an UpdateReport for the config and calls
 * showUpdateSuggest. That method builds a LazDialog for the update type and checks the notify
 * interval through a static UpdaterIntervalChecker, except for type 3. It then shows the dialog,
 * saves the time and reports action 1. The three closeFrom flags are shared between the button
 * handlers, dismissPrevDialog and the dismiss listener. The listener reports action 8 only when no
 * flag is set and then resets all three. While a dialog is attached, the instance receives
 * lifecycle events, so onAppExit can close it.
 */
package com.zalnotra.android.updater.v2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.lifecycle.ILifecycleCallback;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.report.core.LazReportSys;
import com.zalnotra.android.report.core.ReportParam;
import com.zalnotra.android.updater.google.GoogleUpdateManager;
import com.zalnotra.android.updater.strategy.LazUpdateTrackUtils;
import com.zalnotra.android.updater.strategy.ToGPUpdate;
import com.zalnotra.android.share.utils.LLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazAppUpdater implements ILifecycleCallback {
    private static final LazAppUpdater sInstance = new LazAppUpdater();

    private LazAppUpdater() {
    }

    /**
     * Replaced on each showDialog call; until the first one, doReport only logs the code.
     */
    private IReport mReporter;
    /**
     * The dialog currently tracked; showUpdateSuggest replaces it and dismissPrevDialog nulls it.
     */
    private LazDialog updateDialog;
    private LazDialogInfo lazDialogInfo;
    /**
     * Close-reason flags, each raised by its own closing path. The dismiss listener reads all
     * three and resets them together. When none is set, the dialog closed without a button or an
     * explicit dismiss.
     */
    private boolean closeFromBtnYes = false;
    private boolean closeFromBtnNo = false;
    //主动调用
    private boolean closeFromInvoke = false;
    /**
     * Static, so the saved show time is shared by every call and decides whether non-forced types
     * may show again.
     */
    private static UpdaterIntervalChecker sIntervalChecker = new UpdaterIntervalChecker();
    /**
     * Selects the confirm action. When true, updatePath routes the update; when false, confirm
     * always uses ToGPUpdate with source SYSTEM_UPDATE_ERROR.
     */
    private boolean isCustom = true;

    /**
     * Confirm handler: reports action 2, then takes the ToGPUpdate route or the in-app route and
     * tracks which one ran. Any exception is dropped.
     */
    private void doOnDialogYesClick(Context context, LazDialogInfo lazDialogInfo) {
        try {
            //确认升级或GP更新, 对话框关闭
            closeFromBtnYes = true;
            doReport(2);

            if (isCustom) {
                final String updatePath = lazDialogInfo.updatePath;
                int inAppType = 0;
                boolean isGpPath = false;
                // Only the string 1 takes the ToGPUpdate route; any other value, including the
                // default 0, goes in-app. Example: updatePath 1 tracks isGpPath=true and
                // inAppType=0.
                if ("1".equals(updatePath)) {
                    new ToGPUpdate(ToGPUpdate.UpdateSource.NORMAL).update(context);
                    isGpPath = true;
                } else {
                    inAppType = goToInAppUpdate(lazDialogInfo);
                }
                Map<String, String> params = new HashMap<>();
                params.put("isGpPath", String.valueOf(isGpPath));
                params.put("inAppType", String.valueOf(inAppType));
                LazUpdateTrackUtils.trackExposureEvent("lazada_version_update", "lazada_update_path", params);
            } else {
                new ToGPUpdate(ToGPUpdate.UpdateSource.SYSTEM_UPDATE_ERROR).update(context);
                Map<String, String> params = new HashMap<>();
                params.put("updateType", String.valueOf(lazDialogInfo.updateType));
                LazUpdateTrackUtils.trackExposureEvent("lazada_version_update", "lazada_update_system_to_custom", params);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Marks the close as invoked, so no action 8 is sent. Whether the dismiss listener runs before
     * or after updateDialog is nulled, its check still lets it detach the lifecycle listener.
     */
    public void dismissPrevDialog() {
        if (updateDialog != null) {
            LLog.d("LazAppUpdater", "dismissPrevDialog() called");
            closeFromInvoke = true;
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    /**
     * Action codes used here: 1 shown, 2 confirm, 4 cancel, 8 closed otherwise, -1 blocked by
     * interval, -3 dialog not built.
     */
    private void doReport(int action) {
        if (mReporter != null) {
            mReporter.report(action);
        } else {
            LLog.e("LazAppUpdater", "doReport." + action);
        }
    }

    public static LazAppUpdater getInstance() {
        return sInstance;
    }

    /**
     * 动态获取Dialog.
     * THE updateType 1,2,3,4,5
     *
     * @param dialogInfo 弹窗信息, 拿取 updateType
     * @return 对应的 Dialog
     */
    private LazDialog getUpdateDialogByType(final Context context, final LazDialogInfo dialogInfo) {
        // Builds the dialog without showing it. Returns null when any step throws, and
        // showUpdateSuggest reports that as -3.
        LazDialog.Builder dialogBuilder = new LazDialog.Builder();
        try {
            final int updateType = dialogInfo.updateType;
            String title = dialogInfo.title;
            String content = dialogInfo.content;
            // Names are crossed: the config cancel text goes on the left button and the confirm
            // text on the right button, which is the one wired to the update action.
            String rightBtnText = dialogInfo.cancelText;
            String leftBtnText = dialogInfo.confirmText;
            // Null or empty texts fall back to English defaults, so a config with partial text
            // still yields a complete dialog.
            if (TextUtils.isEmpty(title)) {
                title = "Installation";
            }
            if (TextUtils.isEmpty(content)) {
                content = "The latest LAZADA is ready for installation.";
            }
            if (TextUtils.isEmpty(rightBtnText)) {
                rightBtnText = "Cancel";
            }
            if (TextUtils.isEmpty(leftBtnText)) {
                leftBtnText = "Install";
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

            // Every type gets the confirm button and starts out cancelable; the type checks below
            // only add to this.
            dialogBuilder.setCancelable(true)
                    .setTitle(title)
                    .setMessage(content)
                    .setRightButtonText(leftBtnText).setEnableSetLeftButtonStyle(true).setLeftButtonType("dimmed")
                    .setLeftButtonBg(null)
                    .setLeftButtonParams(params)
                    .setRightButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LLog.i("LazAppUpdater", "Agree update.");
                            doOnDialogYesClick(context, dialogInfo);
                        }
                    });

            // Type 1 adds a cancel button that reports 4. Type 3 is made non-cancelable. Type 2
            // and any other value keep only the confirm button and stay cancelable.
            if (updateType == 1) {
                // 可选更新
                dialogBuilder.setLeftButtonText(rightBtnText)
                        .setLeftButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LLog.i("LazAppUpdater", "Cancel update");
                                // Marked so the dismiss that follows is not also reported as 8.
                                closeFromBtnNo = true;
                                doReport(4);
                            }
                        });

            } else if (updateType == 3) {
                // 强制更新
                dialogBuilder.setCancelable(false);
            }
            return dialogBuilder.build(context);
        } catch (Exception ignored) {

        }
        return null;
    }


    /**
     * Passes 0 or 1 to GoogleUpdateManager and uses 0 for any other config value. Example: "1"
     * gives 1, and the default "-1" gives 0. Returns the value used for tracking even when the
     * check throws.
     */
    private int goToInAppUpdate(LazDialogInfo lazDialogInfo) {
        int inAppType = 0;
        try {
            if (lazDialogInfo.isValidInAppType()) {
                inAppType = Integer.parseInt(lazDialogInfo.inAppType);
            }
            new GoogleUpdateManager().checkForceUpdate(inAppType);
            Map<String, String> params = new HashMap<>();
            params.put("inAppType", String.valueOf(inAppType));
            LazUpdateTrackUtils.trackExposureEvent("lazada_version_update", "lazada_update_custom_in_app", params);
        } catch (Exception ignored) {
        }
        return inAppType;
    }

    /**
     * 更新弹窗显示
     *
     * @param dialog Dialog
     */
    private void showUpdateDialog(LazDialog dialog) {
        // The argument is the previous dialog. It is closed with closeFromInvoke set, so its
        // listener skips action 8. Then the new updateDialog is shown, so the caller must have set
        // it to a non-null value.
        if (dialog != null && dialog.isShowing()) {
            // 如果已经在显示弹窗, 需要关闭 old dialog.
            LLog.d("LazAppUpdater", "close old dialog.");
            closeFromInvoke = true;
            dialog.dismiss();
        }
        LLog.d("LazAppUpdater", "showUpdateDialog() called");
        updateDialog.show();
    }

    public boolean isShowingUpdateDialog() {
        return updateDialog != null && updateDialog.isShowing();
    }


    @Override
    public void onAppExit() {
        // Delivered only while the listener added in showUpdateSuggest is attached.
        dismissPrevDialog();
    }


    @Override
    public void onSwitchToForeground() {
        if (lazDialogInfo != null) {
            LazDialogInfo lazDialogInfo = this.lazDialogInfo;
            int updateType = lazDialogInfo.updateType;
        }
    }

    @Override
    public void onSwitchToBackground() {
    }


    /**
     * 展示更新提示, 根据弹窗类型选择更新弹窗, 并控制显示间隔
     *
     * @param context 显示弹窗的 Context
     */
    public void showUpdateSuggest(final Context context, final LazDialogInfo lazDialogInfo) {
        try {
            LLog.d("LazAppUpdater", "showUpdateSuggest() called with: context = [" + context + "], dialogInfo = [" + lazDialogInfo + "]");
            // Stored before the build; cleared by the dismiss listener of the dialog still
            // tracked.
            this.lazDialogInfo = lazDialogInfo;
            // Kept so the old dialog can be closed once the new one shows, or restored if the
            // interval blocks the new one.
            final LazDialog updateDialogPrev = updateDialog;
            final int updateType = lazDialogInfo.updateType;
            // A negative interval falls back to 24*60*60 = 86400, the same default LazDialogInfo
            // uses; zero and positive values pass through unchanged.
            final int notifyInterval = lazDialogInfo.notifyInterval < 0 ? 24 * 60 * 60 : lazDialogInfo.notifyInterval;

            DialogInterface.OnClickListener leftListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //不做任何处理
                }
            };
            DialogInterface.OnClickListener rightListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //不做任何处理
                }
            };
            // updateDialog is replaced before the interval decision; the blocked branch puts the
            // previous dialog back.
            updateDialog = getUpdateDialogByType(context, lazDialogInfo);

            if (updateDialog == null) {
                doReport(-3);
                return;
            }
            // The forced type skips canStartUpdate but still calls saveUpdateTime, so the checker
            // also counts this show.
            if (updateType == 3) {
                LLog.w("LazAppUpdater", "UPDATE_TYPE_FORCE.");
                showUpdateDialog(updateDialogPrev);//更新时弹窗
                sIntervalChecker.saveUpdateTime();
                doReport(1);
            } else {
                final boolean canStartUpdate = sIntervalChecker.canStartUpdate(notifyInterval);
                // When blocked, the new dialog is dropped unshown, the previous one is kept, -1 is
                // reported and no dismiss listener is attached.
                if (!canStartUpdate) {
                    LLog.w("LazAppUpdater", "call in interval, do nothing.");
                    updateDialog = updateDialogPrev;
                    doReport(-1);
                    return;
                } else {
                    LLog.i("LazAppUpdater", "out of interval, can show dialog.");
                    showUpdateDialog(updateDialogPrev);//更新时弹窗
                    sIntervalChecker.saveUpdateTime();
                    doReport(1);
                }
            }
            // Attached only after a dialog was built and shown. On dismiss it detaches the
            // lifecycle listener and clears lazDialogInfo, unless a newer dialog has replaced it.
            if (updateDialog != null) {
                final LazDialog shownDialog = updateDialog;
                // Attached on every successful show, which lets onAppExit close the dialog.
                LifecycleManager.getInstance().addLifecycleListener(this, false);
                updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (updateDialog == null || updateDialog == shownDialog) {
                            LifecycleManager.getInstance().removeLifecycleListener(LazAppUpdater.this);
                            LazAppUpdater.this.lazDialogInfo = null;
                        }
                        // Flags are cleared after the check so the next dialog starts with no
                        // close reason.
                        if (!(closeFromBtnYes || closeFromBtnNo || closeFromInvoke)) {
                            //不是被主动关闭的情况, 对话框关闭
                            doReport(8);
                        }
                        closeFromBtnYes = false;
                        closeFromBtnNo = false;
                        closeFromInvoke = false;
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    public LazAppUpdater setIsCustom(boolean custom) {
        isCustom = custom;
        return this;
    }

    /**
     * Builds the params from the config once. report only rewrites the shared action value, so
     * each call sends update_type, notify_interval, version and the latest action to
     * app_update_notify.
     */
    public static class UpdateReport implements IReport {

        private final ReportParam actionParam = new ReportParam("action", "0");
        private final ArrayList<ReportParam> list = new ArrayList<>();

        public UpdateReport(LazDialogInfo config) {
            list.add(new ReportParam("update_type", String.valueOf(config.updateType)));
            list.add(new ReportParam("notify_interval", String.valueOf(config.notifyInterval)));
            list.add(new ReportParam("version", String.valueOf(config.updateVersion)));
            // Added by reference, so later writes to actionParam.value reach the list without
            // rebuilding it.
            list.add(actionParam);
        }

        @Override
        public void report(int action) {
            LLog.v("LazAppUpdater.report", "report with code:" + action);
            actionParam.value = String.valueOf(action);
            LazReportSys.getDefaultExecutor().report("app_update_notify", "ui_explore_click", list);
        }
    }

    /**
     * Walks the activity task list from its end and shows the dialog on the first activity that is
     * non-null and not finishing. If none qualifies, nothing is shown, but the reporter has
     * already been replaced.
     */
    public void showDialog(LazDialogInfo lazDialogInfo) {
        mReporter = new UpdateReport(lazDialogInfo);
        List<Activity> activityTasks = LifecycleManager.getInstance().getActivityTasks();
        int size = activityTasks.size();

        if (size > 0) {
            for (int i = size - 1; i >= 0; i--) {
                Activity activity = activityTasks.get(i);
                if (activity != null && !activity.isFinishing()) {
                    showUpdateSuggest(activity, lazDialogInfo);
                    Map<String, String> params = new HashMap<>();
                    params.put("activityname", activity.getLocalClassName());
                    LazUpdateTrackUtils.trackExposureEvent("lazada_version_update", "lazada_update_show_update_suggest", params);
                    break;
                }
            }
        }
    }
}
