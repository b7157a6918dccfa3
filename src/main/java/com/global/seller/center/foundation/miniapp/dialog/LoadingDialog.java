/*
 * Process-wide loading spinner kept as a single DialogFragment. getInstance creates the one
 * instance and stores the caller's FragmentManager in a static field. showLoading shows the dialog
 * there unless it is already loading and added, then sets loading. onCreateView builds the
 * LazLoadingBar and makes the dialog non-cancelable with a transparent window. onResume starts the
 * animation while loading, and hideLoading stops it, clears the flag and dismisses.
 */
package com.global.seller.center.foundation.miniapp.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zalnotra.android.uikit.view.LazLoadingBar;

public class LoadingDialog extends DialogFragment {

    /**
     * The single shared instance, created lazily under the class lock.
     */
    public static LoadingDialog instance;

    public static FragmentManager fragmentManager;
    public static final String TAG = LoadingDialog.class.getSimpleName();

    public LazLoadingBar loadingBar;

    /**
     * Set by showLoading and cleared by hideLoading; onResume reads it to decide whether to
     * animate.
     */
    public boolean loading = false;

    // The fragment manager is taken on every call, so the latest caller's manager is used
    public static LoadingDialog getInstance(FragmentManager fragmentManager) {
        LoadingDialog.fragmentManager = fragmentManager;
        if (instance == null) {
            synchronized (LoadingDialog.class) {
                if (instance == null) {
                    instance = new LoadingDialog();
                }
            }
        }
        return instance;
    }

    public void hideLoading() {
        // loadingBar is only set in onCreateView, so it may not exist yet.
        if (this.loadingBar != null) {
            this.loadingBar.stopLoadingAnimation();
        }
        this.loading = false;
        dismiss();
    }

    public void setupDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Neither the back key nor a tap outside the dialog closes the spinner.
            setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setAttributes(window.getAttributes());
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    public void showLoading() {
        // Avoids showing the same fragment a second time while it is still added.
        if (instance.loading && instance.isAdded()) {
            return;
        }
        instance.show(fragmentManager, TAG);
        this.loading = true;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.loadingBar = new LazLoadingBar(getContext());
        setupDialog();
        return this.loadingBar;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animation starts only while loading is true, so a resume after hideLoading leaves
        // the bar still.
        if (this.loading) {
            this.loadingBar.startLoadingAnimaton();
        }
    }
}
