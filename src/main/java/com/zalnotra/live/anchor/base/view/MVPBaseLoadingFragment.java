/*
 * Provides the same loading dialog and toast helpers as the plain base fragment, but on top of
 * LazLoadingFragment, which supplies the in-page loading states that subclasses switch. The dialog
 * needs a visible fragment and a live host activity. The text toast checks only the activity, and
 * the resource-id toast also requires the fragment to be added.
 */
package com.zalnotra.live.anchor.base.view;

import android.app.Activity;

import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.uikit.view.LazLoadingDialog;
import com.zalnotra.live.anchor.base.view.feature.ILoadingable;
import com.zalnotra.live.anchor.base.view.feature.IToastable;

import shared.seller.app.core.middleware.util.ToastUtils;

public abstract class MVPBaseLoadingFragment extends LazLoadingFragment implements ILoadingable, IToastable {
    /**
     * Created on first show with the host activity of that moment, then reused.
     */
    private LazLoadingDialog loadingDialog;

    @Override
    public void onShowLoading() {
        Activity activity = getActivity();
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
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void onToast(String message) {
        Activity activity = getActivity();
        // Unlike the dialog, a text toast does not require the fragment to be visible or added,
        // only a live host activity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        ToastUtils.showToast(activity, message);
    }

    @Override
    public void onToast(int message) {
        // getString needs an attached fragment, so the toast is skipped once it is detached.
        if (!isAdded()) {
            return;
        }
        onToast(getString(message));
    }
}
