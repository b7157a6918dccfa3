/*
 * Installs on-demand feature modules through the split install API and opens activities resolved
 * from an internal URI action. launch registers installStateListener, shows a LoadingDialog and
 * starts the install; status updates set the progress text, ask for user confirmation, or end in
 * handleSuccess or handleFailure. Both handlers unregister the listener, dismiss the dialog,
 * notify and clear launchListener, and report the outcome to AnalyticsTracker and AppMonitor.
 * moduleName, currentActivity, progressDialog and launchListener are shared per-launch state, so a
 * new launch overwrites the previous one's.
 */
package dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.os.BuildCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.dynamic.base.api.IDynamicService;
import com.global.seller.center.foundation.dynamic.base.api.OnLaunchListener;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.android.play.core.splitinstall.SplitInstallException;
import com.google.android.play.core.splitinstall.SplitInstallHelper;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.context.AppContext2;
import tracking.AnalyticsTracker;

import com.sc.lazada.addproduct.view.LoadingDialog;

@Route(path = "/dynamic/service")
public class DynamicFeatureService implements IDynamicService {
    public final String launcherTag = "DynamicLauncher";
    public final String logTag = "DynamicFeature";
    /**
     * Second alarm key: every failure is reported to it, but a success only when the install
     * finishes through the listener.
     */
    public final String logTagV2 = "DynamicFeatureV2";
    @Nullable
    public LoadingDialog progressDialog;
    public Context appContext;
    /**
     * Hosts the progress dialog and the confirmation dialog; it is set only when an install is
     * actually started.
     */
    @Nullable
    public Activity currentActivity;
    public OnLaunchListener launchListener;
    public String moduleName;
    public SplitInstallManager installManager;
    /**
     * Receives session updates between registerListener in launch and unregisterListener in one of
     * the outcome handlers.
     */
    public SplitInstallStateUpdatedListener installStateListener = new SplitInstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(SplitInstallSessionState state) {
            switch (state.status()) {
                case SplitInstallSessionStatus.DOWNLOADING:
                    new StringBuilder().append("DOWNLOADING ").append(state.bytesDownloaded()).append(" / ").append(state.totalBytesToDownload());
                    // We can update progress here.
                    showProgressMessage(appContext.getString(R.string.dynamic_downloading));
                    break;
                case SplitInstallSessionStatus.INSTALLING:
                    //show install
                    showProgressMessage(appContext.getString(R.string.dynamic_installing));
                    break;
                case SplitInstallSessionStatus.INSTALLED:
                    // Before success is reported, updateAppInfo runs on API 26 and above and
                    // SplitCompat.install on API 21 and above.
                    if (BuildCompat.isAtLeastO()) {
                        SplitInstallHelper.updateAppInfo(AppContext2.getApplication());
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        SplitCompat.install(AppContext2.getContext());
                    }
                    // Success is posted rather than called directly, so it runs after this update
                    // returns, on the looper of the thread that created the Handler.
                    new Handler().post(() -> notifyInstalled());
                    break;
                case SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION:
                    try {
                        // The progress dialog is dismissed before the system confirmation dialog
                        // is shown; request code 1 identifies that dialog's result.
                        dismissProgress();
                        installManager.startConfirmationDialogForResult(state, currentActivity, 1);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                case SplitInstallSessionStatus.FAILED:
                    new StringBuilder().append("FAILED").append(state.errorCode());
                    handleFailure(state.errorCode(), "updateListener");
                    break;
                case SplitInstallSessionStatus.CANCELED:
                    handleFailure(state.errorCode(), "updateListener");
                    break;
            }
        }

        private void notifyInstalled() {
            handleSuccess("install");
            AppMonitor.Alarm.commitSuccess(logTagV2, moduleName, "");
        }
    };

    private void onInstallFailure(Exception e) {
        try {
            // Only a SplitInstallException reaches handleFailure; any other exception type fails
            // this cast and is only printed.
            int errorCode = ((SplitInstallException) e).getErrorCode();
            Map<String, String> properties = new HashMap<>();
            properties.put("code", String.valueOf(errorCode));
            // The event name has no separator before the suffix, e.g. module pay gives
            // DynamicFeature_payaddOnFailureListener.
            AnalyticsTracker.sendEventWithProperties(logTag, logTag + "_" + moduleName + "addOnFailureListener", properties);
            handleFailure(errorCode, "addListener");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {
        // Stores the application context used for progress strings; launch fills it from
        // AppContext2 if init was never called.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void navigate(Context context, String uri, Bundle extra) {
        Intent intent = buildNavigationIntent(context, uri, extra);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void navigateForResult(Activity origin, String uri, Bundle extra, int requestCode) {
        Intent intent = buildNavigationIntent(origin, uri, extra);
        if (intent != null) {
            origin.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public boolean isFeatureInstalled(Context context, String featureName) {
        // Outside dev mode every feature counts as installed, without querying the split install
        // manager.
        if (!AppContext2.isDevMode()) {
            return true;
        }
        // Uses a fresh manager built from the given context rather than installManager, so it
        // works before any launch.
        SplitInstallManager manager = SplitInstallManagerFactory.create(context);
        return manager.getInstalledModules().contains(featureName);
    }

    public final Intent buildNavigationIntent(Context context, String uri, Bundle extra) {
        PackageManager manager = context.getPackageManager();
        // The implicit intent joins the host string with a fixed action suffix and carries the URI
        // as data; the first resolved activity is used.
        Intent action = new Intent(AppContext2.getHost() + ".action.navigator.INTERNAL_NAVIGATION", Uri.parse(uri));
        List<ResolveInfo> resolveInfoList = manager.queryIntentActivities(action, 0);
        String activityName = "";
        if (!resolveInfoList.isEmpty()) {
            ResolveInfo resolveInfo = resolveInfoList.get(0);
            activityName = resolveInfo.activityInfo.name;
        }
        if (!TextUtils.isEmpty(activityName)) {
            Intent intent = new Intent();
            intent.putExtras(extra);
            // The result is an explicit intent to that class in this package, carrying the extras
            // but not the original URI.
            intent.setClassName(context.getPackageName(), activityName);
            return intent;
        }

        return null;
    }

    public final void dismissProgress() {
        if (progressDialog == null || currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a launch with an error in the same cleanup order as handleSuccess, then sends code,
     * source and module as one analytics event and to both alarm keys.
     */
    public final void handleFailure(int code, String from) {
        try {
            // Unregistering first stops further session updates from calling back into a launch
            // that is ending.
            installManager.unregisterListener(installStateListener);
            dismissProgress();
            if (launchListener != null) {
                launchListener.onFailure();
            }
            // Per-launch fields are cleared after notifying, so a later launch starts without
            // stale references; moduleName is kept for the report below.
            currentActivity = null;
            progressDialog = null;
            launchListener = null;
            Map<String, String> properties = new HashMap<>();
            properties.put("code", String.valueOf(code));
            properties.put("from", from);
            properties.put("module", moduleName);

            AnalyticsTracker.sendEventWithProperties(logTag, logTag + "_fail", properties);
            AppMonitor.Alarm.commitFail(logTag, moduleName, String.valueOf(code), "");
            AppMonitor.Alarm.commitFail(logTagV2, moduleName, String.valueOf(code), "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a launch successfully, either at once when the module is already present ("init") or
     * after the session reaches INSTALLED ("install").
     */
    public final void handleSuccess(String from) {
        try {
            installManager.unregisterListener(installStateListener);
            dismissProgress();
            if (launchListener != null) {
                launchListener.onSuccess();
            }
            currentActivity = null;
            progressDialog = null;
            launchListener = null;
            Map<String, String> properties = new HashMap<>();
            properties.put("module", moduleName);
            properties.put("from", from);
            AnalyticsTracker.sendEventWithProperties(logTag, logTag + "_succ", properties);
            AppMonitor.Alarm.commitSuccess(logTag, moduleName, "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void showProgressMessage(String message) {
        if (progressDialog == null || currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        try {
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as isFeatureInstalled but uses installManager, so launch must have created it
     * first.
     */
    public boolean isModuleInstalled(String moduleName) {
        if (!AppContext2.isDevMode()) {
            return true;
        }
        return installManager.getInstalledModules().contains(moduleName);
    }

    @Override
    public void launch(Activity activity, String moduleName, OnLaunchListener launchListener) {
        if (appContext == null) {
            appContext = AppContext2.getApplication();
        }
        // A new manager is bound to each launching activity and replaces the previous one.
        installManager = SplitInstallManagerFactory.create(activity);

        this.moduleName = moduleName;
        this.launchListener = launchListener;
        // The listener is registered before the installed check, so the immediate success path
        // also goes through handleSuccess, which unregisters it.
        installManager.registerListener(installStateListener);
        if (isModuleInstalled(moduleName)) {
            handleSuccess("init");
            return;
        }
        // The activity and dialog are set only on the install path; a module already present never
        // shows a dialog.
        currentActivity = activity;

        progressDialog = new LoadingDialog(currentActivity);
        progressDialog.setCancelable(false);
        showProgressMessage(appContext.getString(R.string.dynamic_loading));
        SplitInstallRequest request = SplitInstallRequest.newBuilder().addModule(moduleName).build();
        // Failures of the start task go to onInstallFailure; session progress and results arrive
        // through installStateListener.
        installManager.startInstall(request)
                .addOnFailureListener(e -> onInstallFailure(e));
    }
}
