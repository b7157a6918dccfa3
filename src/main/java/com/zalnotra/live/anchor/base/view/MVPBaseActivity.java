/*
 * Base activity that gives its subclasses one loading dialog and toast helpers, through
 * ILoadingable and IToastable. ActivityHelper.adjust runs both when the base context is attached
 * and on each configuration change, so the adjustment is applied again after rotation or a locale
 * change. Each resume is reported to PageTracker, and the dialog is created on first use and then
 * reused.
 */
package com.zalnotra.live.anchor.base.view;

import android.content.Context;
import android.content.res.Configuration;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.uikit.view.LazLoadingDialog;
import com.zalnotra.live.anchor.base.view.feature.ILoadingable;
import com.zalnotra.live.anchor.base.view.feature.IToastable;

import lib.i18n.core.config.locale.helper.ActivityHelper;
import lib.live.anchor.core.track.PageTracker;
import shared.seller.app.core.middleware.util.ToastUtils;

public abstract class MVPBaseActivity extends LazActivity implements ILoadingable, IToastable {
    /**
     * Null until onShowLoading first runs, then the same instance is shown and dismissed for the
     * life of the activity.
     */
    private LazLoadingDialog loadingDialog;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        ActivityHelper.adjust(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityHelper.adjust(this);
    }

    @Override
    public void onShowLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LazLoadingDialog(this);
        }

        // Repeated show calls while the dialog is up are ignored, so a single dismiss closes it no
        // matter how many shows came before.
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
    public void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
    }

    @Override
    public void onToast(String message) {
        // Toasts requested while the activity is finishing or destroyed are dropped, not shown
        // against a dead window.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        ToastUtils.showToast(this, message);
    }

    @Override
    public void onToast(int message) {
        // Resolves the string resource first and then goes through the same lifecycle check as the
        // text form.
        onToast(getString(message));
    }
}
