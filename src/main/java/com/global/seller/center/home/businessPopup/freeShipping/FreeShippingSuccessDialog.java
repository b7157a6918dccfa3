/*
 * Shows the follow-up popup for a seller who has joined free shipping, with one button to a
 * redirect page and a close icon. As in the join dialog, a static isShowing flag, set in
 * showDialog and cleared by the dismiss listener, window detach or a failed show(), keeps at most
 * one instance visible.
 */
package com.global.seller.center.home.businessPopup.freeShipping;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.global.seller.center.home.businessPopup.freeShipping.bean.FreeShippingSuccessPopup;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;
import service.ServiceLocator;

public class FreeShippingSuccessDialog extends Dialog implements View.OnClickListener {

    @NonNull
    public final FreeShippingSuccessPopup popup;

    /**
     * Shared by every instance and separate from the join dialog's flag, so both popups can show
     * at once.
     */
    public static boolean isShowing = false;

    public FreeShippingSuccessDialog(@NonNull final Context context, @NonNull final FreeShippingSuccessPopup popup) {
        super(context);
        this.popup = popup;
    }

    public static boolean isDialogShowing() {
        return isShowing;
    }

    /**
     * Registered in showDialog as the dismiss listener; the dialog argument is ignored.
     */
    public static void onDialogDismissed(final DialogInterface dialog) {
        isShowing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the flag whenever the window is detached, independent of the dismiss listener.
        isShowing = false;
    }

    /**
     * Unlike the join popup, this does not check that the context is a live Activity. The flag is
     * the only guard. It is set before show() and cleared by the dismiss listener, when the window
     * is detached, or when show() fails.
     */
    public static void showDialog(@NonNull final Context context, @NonNull final FreeShippingSuccessPopup popup) {
        if (isDialogShowing()) {
            LogHelper.debug("FreeShippingSuccessDialog", "The dialog is showing, simply return.");
            return;
        }

        isShowing = true;

        final FreeShippingSuccessDialog successDialog = new FreeShippingSuccessDialog(context, popup);
        successDialog.setOnDismissListener(FreeShippingSuccessDialog::onDialogDismissed);

        try {
            successDialog.show();
        } catch (RuntimeException e) {
            isShowing = false;
            throw e;
        }

        // Exposure is logged only after show() returned without throwing.
        AnalyticsTracker.sendExposureEvent("Page_homepagev2", "Page_homepagev2_freeshipping_success_popup_exposure");
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.tv_positive_action) {
            final INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
            // Dismisses only when navigate reports success; if it fails or no navigator is
            // registered, the popup stays open.
            if (navigatorService != null && navigatorService.navigate(getContext(), popup.redirectUrl)) {
                dismiss();
            }

            // The click event is sent whether or not navigation succeeded.
            AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_freeshipping_success_popup_click_program_center");
        } else if (v.getId() == R.id.iv_close) {
            dismiss();

            AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_freeshipping_success_popup_click_cancel");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_free_shipping_success);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transpant)));

        findViewById(R.id.tv_positive_action).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

}
