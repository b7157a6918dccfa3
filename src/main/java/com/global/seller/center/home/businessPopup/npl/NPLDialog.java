/*
 * Shows a promotional banner popup at most once per process, with its image taken from a URL.
 * showNplDialog checks for a live Activity, a non-empty URL and two static flags, then logs an
 * exposure and stores showCount + 1 in the current user's preferences. The banner is fetched with
 * Phenix. Once it loads, the view's height is set from the image's aspect ratio, waiting for a
 * layout pass if the view has no size yet. Animated images are played by an AnimatedImageCallback
 * that onStart and onStop resume and pause. Tapping the banner posts a one-click join request and
 * navigates to the result URL; the close icon or back just cancels.
 */
package com.global.seller.center.home.businessPopup.npl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.home.widgets.home_order.AnimatedImageCallback;
import com.global.seller.center.middleware.net.MtopRequestFactory;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.shop.sellercenter.R;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import prefs.UserPreferences;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import app.config2.AppConfigManager;
import app.locale2.CountryLocale;
import app.mtop.MtopRequestBuilder;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.ProtocolEnum;

import service.ServiceLocator;

public class NPLDialog extends Dialog implements View.OnClickListener {

    // Set once the dialog has been shown during this process, so it is never shown twice
    public static boolean hasShownOnce = false;

    /**
     * Set through setBannerUrl before show(); loadBanner fetches it and resizeBannerAndDraw
     * reloads it for static images.
     */
    @Nullable
    public String bannerUrl;

    /**
     * Bound in onCreate; null before then, which makes loadBanner and resizeBannerAndDraw return
     * early.
     */
    @Nullable
    public TUrlImageView bannerView;

    /**
     * Created only for animated banners; onStart and onStop resume and pause it.
     */
    @Nullable
    public AnimatedImageCallback bannerAnimator;

    public NPLDialog(@NonNull final Context context) {
        super(context);
    }

    /**
     * isShowing prevents overlapping popups; it is cleared on dismiss, when the window is detached
     * or when show() fails. hasShownOnce is never reset, so the popup appears at most once per
     * process, even after dismissal.
     */
    public static boolean isShowing = false;

    /**
     * Phenix success callback. If the banner has not been laid out yet (width or height 0), the
     * resize waits for the next global layout, and the listener removes itself so it runs once.
     * Otherwise the resize happens right away.
     */
    private boolean onImageLoaded(final SuccPhenixEvent event) {
        final BitmapDrawable drawable = event.getDrawable();
        final int drawableWidth = drawable.getIntrinsicWidth();
        final int drawableHeight = drawable.getIntrinsicHeight();
        final int width = bannerView.getWidth();
        final int height = bannerView.getHeight();
        if (width == 0 || height == 0) {
            bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getBannerView(NPLDialog.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    applyBannerDrawable(NPLDialog.this, drawable, drawableWidth, drawableHeight);
                }
            });
        } else {
            resizeBannerAndDraw(drawable, drawableWidth, drawableHeight);
        }

        return false;
    }

    public static void onDialogDismissed(final DialogInterface dialog) {
        isShowing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isShowing = false;
    }

    /**
     * showCount is the caller's current count; the stored value becomes showCount + 1 only after a
     * successful show and only when a session service is registered.
     */
    public static void showNplDialog(@NonNull final Context context, @Nullable final String backgroundUrl, int showCount) {
        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isFinishing()) {
            return;
        }

        // hasShownOnce blocks any second display in this process, even after dismissal.
        if (TextUtils.isEmpty(backgroundUrl) || isShowing || hasShownOnce) {
            return;
        }

        isShowing = true;
        // Both flags are set before show(), but a failed show resets only isShowing, so the
        // one-time display is still used up.
        hasShownOnce = true;
        final NPLDialog firstOrderDialog = new NPLDialog(context);
        // setBannerUrl calls loadBanner, but bannerView is still null before show(), so the fetch
        // actually starts from onCreate.
        firstOrderDialog.setBannerUrl(backgroundUrl);
        firstOrderDialog.setOnDismissListener(NPLDialog::onDialogDismissed);
        try {
            firstOrderDialog.show();
        } catch (RuntimeException e) {
            isShowing = false;
            throw e;
        }
        AnalyticsTracker.sendExposureEvent("Page_homepagev2", "Page_homepagev2_npl_popup_exposure");

        final ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        if (sessionService != null) {
            final String userId = sessionService.getUserId();
            final UserPreferences preferences = UserPreferences.forUser(userId);
            // Stored per user id; a showCount of 2 writes 3.
            preferences.putInt("key_show_npl_dialog_count", showCount + 1);
        }
    }

    /**
     * Needs both the view bound in onCreate and a non-empty URL; any earlier call does nothing.
     */
    public final void loadBanner() {
        if (bannerView == null || TextUtils.isEmpty(bannerUrl)) {
            return;
        }

        Phenix.instance().load(bannerUrl)
                .succListener(NPLDialog.this::onImageLoaded)
                .fetch();
    }

    /**
     * Builds a JSON query from the seller id, email, fixed channel and platform codes and the
     * upper-cased country code. It is sent as one string parameter, oneClickQueryDTO, with the
     * same country code in an x-venture header.
     */
    public final void joinOneClick() {
        final ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        if (sessionService == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject oneClickQueryDTO = new com.alibaba.fastjson.JSONObject();
        oneClickQueryDTO.put("sellerId", sessionService.getSellerId());
        oneClickQueryDTO.put("sellerEmail", sessionService.getEmail());
        oneClickQueryDTO.put("channel", 6);
        oneClickQueryDTO.put("platform", 2);
        oneClickQueryDTO.put("venture", CountryLocale.getCountryCode().toUpperCase());
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("oneClickQueryDTO", oneClickQueryDTO.toJSONString());
        Map<String, String> headers = new HashMap<>();
        headers.put("x-venture", CountryLocale.getCountryCode().toUpperCase());
        AbsMtopListener mtopListener = new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String retType, org.json.JSONObject data) {
                // A non-empty result string is used as the navigation target; the dialog is
                // dismissed even when data is null or result is empty.
                if (data != null) {
                    String result = data.optString("result");
                    if (!TextUtils.isEmpty(result)) {
                        final INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                        if (navigatorService != null) {
                            navigatorService.navigate(NPLDialog.this.getContext(), result);
                        }
                    }
                }
                NPLDialog.this.dismiss();
            }

            @Override
            public void onResponseError(String apiName, String retType, org.json.JSONObject data) {
            }
        };
        MtopRequest request = MtopRequestFactory.create("mtop.lazada.ad.oneclick.join", "1.0", queryMap);
        // The two chains are the same except that the HTTPS branch also passes
        // ProtocolEnum.HTTPSECURE to x.
        if (AppConfigManager.getInstance().getAppConfig().isHttps()) {
            MtopRequestBuilder.newMtopBusiness(request)
                    .x(ProtocolEnum.HTTPSECURE)
                    .reqMethod(MethodEnum.POST)
                    .r(headers)
                    .G0(mtopListener)
                    .l1();
        } else {
            MtopRequestBuilder.newMtopBusiness(request)
                    .reqMethod(MethodEnum.POST)
                    .r(headers)
                    .G0(mtopListener)
                    .l1();
        }

    }

    public void setBannerUrl(@Nullable final String url) {
        bannerUrl = url;
        // Starts a fetch only if the view already exists.
        loadBanner();
    }

    /**
     * Static accessor used by the layout listener in onImageLoaded to reach the banner view.
     */
    public static TUrlImageView getBannerView(NPLDialog dialog) {
        return dialog.bannerView;
    }

    /**
     * Static bridge used by the deferred layout listener to call resizeBannerAndDraw on this
     * dialog.
     */
    public static void applyBannerDrawable(NPLDialog dialog, BitmapDrawable drawable, int drawableWidth, int drawableHeight) {
        dialog.resizeBannerAndDraw(drawable, drawableWidth, drawableHeight);
    }

    /**
     * Height is width divided by the image's width/height ratio, truncated to int. A 900-wide view
     * with a 750×300 image gives a ratio of 2.5 and a height of 360.
     */
    public final void resizeBannerAndDraw(final BitmapDrawable drawable, final int drawableWidth, final int drawableHeight) {
        if (bannerView == null || drawable == null) {
            return;
        }

        final int width = bannerView.getWidth();
        final int height = (int) (width / ( (float) drawableWidth / drawableHeight));
        final ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.height = height;
        bannerView.setLayoutParams(layoutParams);

        // Animated images are played on the view by the callback; static ones are loaded into the
        // view again through setImageUrl with the banner URL.
        if (drawable instanceof AnimatedImageDrawable) {
            bannerAnimator = new AnimatedImageCallback((AnimatedImageDrawable) drawable, bannerView);
            bannerAnimator.start();
        } else {
            bannerView.setImageUrl(bannerUrl);
        }
    }

    /**
     * The close icon also routes here, so both back and close send the cancel event after the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_npl_popup_click_cancel");
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.image_view_first_order_close) {
            onBackPressed();
        } else if (v.getId() == R.id.image_view_first_order_banner) {
            AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_npl_click");
            // The tap only starts the request; navigation and dismissal happen in its success
            // callback.
            joinOneClick();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_first_order_notify);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transpant)));

        bannerView = findViewById(R.id.image_view_first_order_banner);
        if (bannerView != null) {
            // FIT_XY stretches the image to the view, and the height set in resizeBannerAndDraw
            // keeps the image's aspect ratio.
            bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerView.setOnClickListener(this);
        }

        final View closeView = findViewById(R.id.image_view_first_order_close);
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }

        // Starts the fetch now that bannerView exists, since the call from setBannerUrl before
        // show() returned early.
        loadBanner();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (bannerAnimator != null) {
            // Resumes the animation when the dialog starts again; nothing happens until an
            // animated banner has loaded.
            bannerAnimator.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (bannerAnimator != null) {
            // Pauses the animation while the dialog is stopped.
            bannerAnimator.stop();
        }
    }


}
