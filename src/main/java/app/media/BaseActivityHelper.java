/*
 * Wraps one Activity and handles common screen chores for it: a loading dialog kept in a field,
 * short toasts, launching for a result, and finishing with or without a reply. finishActivity and
 * finishWithResult both call onBeforeFinish before the activity finishes and onAfterFinish after
 * it. Those hooks, like onCreate, allowFinish and onActivityResult, do nothing here, so subclasses
 * can override them.
 */
package app.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import app.toast.ToastUtils2;
import app.context.AppContext2;

import com.global.seller.center.middleware.ui.utils.DialogUtil;

public class BaseActivityHelper {

    public String uniqueId;

    public ProgressDialog progressDialog;

    public Activity activity;

    public BaseActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public boolean hasSystemFeature2(String feature) {
        return activity.getPackageManager().hasSystemFeature(feature);
    }

    /**
     * A positive id selects a message by resource id; zero or a negative id shows the text variant
     * with null text.
     */
    public void showProgressDialog(int id) {
        if (id > 0) {
            progressDialog = DialogUtil.showLoadingDialogById(activity, id);
        } else {
            progressDialog = DialogUtil.showLoadingDialogText(activity, null);
        }
        // The dialog can be dismissed with the back key but not by tapping outside it.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissProgressDialog() {
        // If the activity is finishing or destroyed, this returns early and the dialog reference
        // stays set.
        if (!isActivityAlive(activity)) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            // Clearing the field makes a second call do nothing; a dialog that was already hidden
            // stays referenced.
            progressDialog = null;
        }
    }

    public void showToastById(int id) {
        ToastUtils2.showShortResToast(AppContext2.getContext(), id);
    }

    public void showToast(String path) {
        // Null or empty text shows no toast.
        if (!TextUtils.isEmpty(path)) {
            ToastUtils2.showShortPostToastText(AppContext2.getContext(), path);
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        // A null activity counts as not alive.
        return activity == null ? false : !activity.isFinishing() && !activity.isDestroyed();
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void onCreate() {

    }

    public void onBeforeFinish() {

    }

    public void finishActivity() {
        onBeforeFinish();
        activity.finish();
        onAfterFinish();
    }

    public void onAfterFinish() {

    }

    public void finishWithResult(String message) {
        onBeforeFinish();
        Intent response = new Intent();
        // The reply goes under the "RESPONSE" extra with RESULT_OK, and it is set before finish()
        // so the caller receives it.
        response.putExtra("RESPONSE", message);
        activity.setResult(Activity.RESULT_OK, response);
        activity.finish();
        onAfterFinish();
    }

    public boolean allowFinish() {
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
