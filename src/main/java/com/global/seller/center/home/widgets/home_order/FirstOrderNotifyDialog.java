/*
 * Shows a one-off banner dialog whose image is fetched with Phenix. A static flag shared by all
 * instances keeps a second one from opening while one is up. showIfNeeded is the entry point: it
 * checks the Activity, the URL, the flag and the onboarding state, then builds, wires and shows
 * the dialog. The banner loads once onCreate has found the banner view. A still image is set
 * directly, while an animated one runs through AnimatedImageCallback and starts and stops with the
 * dialog's onStart and onStop. A banner tap reports onPositive to the caller; the close button and
 * the back key report onCanceled.
 */
package com.global.seller.center.home.widgets.home_order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.onboarding.api.IOnboardingService;
import com.shop.sellercenter.R;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class FirstOrderNotifyDialog extends Dialog implements View.OnClickListener {

    /**
     * Caller's hook for the user's choice: onPositive follows a banner tap, and onCanceled follows
     * back or the close button.
     */
    public interface Callback {
        void onPositive();

        void onCanceled();
    }

    /**
     * Set before show() and cleared by the dismiss listener, when the window is detached, or when
     * show() fails.
     */
    public static boolean showing = false;

    @Nullable
    public TUrlImageView bannerView;

    @Nullable
    public String imageUrl;

    @Nullable
    public Callback callback;

    /**
     * Set only after an animated banner has loaded; a still banner never sets it.
     */
    @Nullable
    public AnimatedImageCallback animationCallback;

    public FirstOrderNotifyDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Does nothing unless all of these hold: the context is an Activity that is not finishing, the
     * URL is non-empty, no instance is marked showing, and the onboarding dialog is neither
     * pending nor displayed.
     */
    public static void showIfNeeded(@NonNull Context context, @Nullable String imageUrl, @Nullable Callback callback) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            if (showing) {
                return;
            }
            if (ServiceLocator.getInstance().getService(IOnboardingService.class).isPendingToDisplayOrDisplayingOnboardingDialog()) {
                return;
            }
            // The flag goes up before show(), and the catch below lowers it again if show throws,
            // so a failed attempt does not block later ones.
            showing = true;
            FirstOrderNotifyDialog dialog = new FirstOrderNotifyDialog(context);
            dialog.setImageUrl(imageUrl);
            dialog.setCallback(callback);
            // Dropping the callback here means the dismissed dialog no longer holds the caller's
            // listener.
            dialog.setOnDismissListener(dialog1 -> {
                showing = false;
                dialog.setCallback(null);
            });
            try {
                dialog.show();
            } catch (RuntimeException e) {
                showing = false;
                throw e;
            }
            // Reached only when show() returned normally, since the catch rethrows.
            AnalyticsTracker.sendExposureEvent("Page_homepagev2", "Page_homepagev2_firstorder_popup_exposure");
        }
    }

    /**
     * Before onCreate the banner view is still null, so loadBanner skips the fetch and onCreate
     * repeats it once the view exists.
     */
    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
        loadBanner();
    }

    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        showing = false;
    }

    /**
     * Back and the close button share this path, so both report onCanceled after the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (callback != null) {
            callback.onCanceled();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_view_first_order_close) {
            onBackPressed();
            AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_firstorder_popup_click_cancel");
        } else if (view.getId() == R.id.image_view_first_order_banner) {
            // The dialog is dismissed before onPositive runs, so the caller acts after the dismiss
            // request.
            dismiss();
            if (callback != null) {
                callback.onPositive();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_first_order_notify);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transpant)));

        bannerView = findViewById(R.id.image_view_first_order_banner);
        if (bannerView != null) {
            bannerView.setOnClickListener(this);
        }
        View closeView = findViewById(R.id.image_view_first_order_close);
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
        loadBanner();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null until an animated image has loaded. onImageLoaded starts the animation itself in
        // that case while the dialog shows.
        if (animationCallback != null) {
            animationCallback.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (animationCallback != null) {
            animationCallback.stop();
        }
    }

    public final void loadBanner() {
        if (bannerView != null && !TextUtils.isEmpty(imageUrl)) {
            Phenix.instance().load(imageUrl).succListener(this::onImageLoaded).fetch();
        }
    }

    /**
     * Only fetches started by loadBanner call this, and loadBanner requires bannerView to be
     * non-null, so bannerView is used here without a check.
     */
    private boolean onImageLoaded(SuccPhenixEvent event) {
        if (event.getDrawable() instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable animation = (AnimatedImageDrawable) event.getDrawable();
            animationCallback = new AnimatedImageCallback(animation, bannerView);
            // A banner that arrives after the dialog closed stays stopped; onStart starts it if
            // the dialog shows again.
            if (isShowing()) {
                animationCallback.start();
            }
        } else {
            // Any non-animated drawable goes straight into the banner view.
            bannerView.setImageDrawable(event.getDrawable());
        }
        return false;
    }
}
