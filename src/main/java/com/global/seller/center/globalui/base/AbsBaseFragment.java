/*
 * Base fragment with a loading dialog that is created when first needed, plus a liveness check.
 * showLazLoading builds the dialog from the fragment's context only while the fragment is added,
 * and onDestroy dismisses it through hideLazLoading.
 */
package com.global.seller.center.globalui.base;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import com.global.seller.center.globalui.dialog.LazLoadingDialog2;

import loading.LoadingDialogFactory;

public class AbsBaseFragment extends Fragment {

    /**
     * Stays null until the first showLazLoading call made while the fragment is added.
     */
    public LazLoadingDialog2 loadingDialog;

    public String getFragmentName() {
        return AbsBaseFragment.this.getClass().getSimpleName();
    }

    /**
     * The base version always returns false; subclasses may override it.
     */
    public boolean onKeyBack() {
        return false;
    }

    public boolean isAlive() {
        try {
            Activity activity = this.getActivity();
            // True only while the fragment is attached to an activity that is not finishing and is
            // neither being removed nor detached. Any exception is printed and counted as not
            // alive.
            return activity != null && !activity.isFinishing() && !this.isRemoving() && !this.isDetached();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public void hideLazLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLazLoading() {
        // getContext is null when the fragment is not added, so the dialog is only built while it
        // is attached.
        if (!isAdded()) {
            return;
        }
        if (loadingDialog == null) {
            this.loadingDialog = LoadingDialogFactory.create(this.getContext());
        }
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLazLoading();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
