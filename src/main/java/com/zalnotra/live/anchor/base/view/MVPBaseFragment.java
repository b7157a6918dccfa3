/*
 * Fragment version of the base helpers: the loading dialog and the toasts run against the host
 * activity. Each call first checks that the fragment and its activity can still show UI. Showing
 * the dialog needs the fragment to be visible, while a toast only needs it to be added.
 */
package com.zalnotra.live.anchor.base.view;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zalnotra.android.uikit.view.LazLoadingDialog;
import com.zalnotra.live.anchor.base.view.feature.ILoadingable;
import com.zalnotra.live.anchor.base.view.feature.IToastable;

import shared.seller.app.core.middleware.util.ToastUtils;

public abstract class MVPBaseFragment extends Fragment implements IToastable, ILoadingable {
    private LazLoadingDialog loadingDialog;

    @Override
    public void onShowLoading() {
        Activity activity = getActivity();
        // The dialog is built on the host activity, so it is only created or shown while the
        // fragment is visible and the activity is alive.
        if (!isVisible() || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LazLoadingDialog(activity);
        }

        if (loadingDialog.isShowing()) {
            return;
        }

        loadingDialog.show();
    }

    @Override
    public void onDismissLoading() {
        // Dismiss has no lifecycle check, so it still closes a dialog left open after the fragment
        // stopped being visible.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void onToast(String message) {
        Activity activity = getActivity();
        if (!isAdded() || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        ToastUtils.showToast(activity, message);
    }

    @Override
    public void onToast(int message) {
        // getString needs an attached fragment; the text overload then repeats the activity
        // checks.
        if (!isAdded()) {
            return;
        }

        onToast(getString(message));
    }
}
