/*
 * Shows a popup inviting a seller to join a free-shipping program, built from a FreeShippingPopup
 * model. showDialog is the entry point: it turns away a non-Activity or finishing context, uses
 * the static isShowing flag to keep at most one instance up, and logs an exposure. onCreate binds
 * the views, loads the banner, and makes the tail of the checkbox label a link to the terms page.
 * The positive button posts a join request only when the box is ticked. A parsed success shows a
 * toast, navigates to the returned redirect URL and dismisses; any failure shows a toast with the
 * server's message or a generic retry text.
 */
package com.global.seller.center.home.businessPopup.freeShipping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.home.businessPopup.freeShipping.bean.FreeShippingPopup;
import com.global.seller.center.home.businessPopup.freeShipping.bean.FreeShippingSuccessPopup;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;
import app.toast.ToastUtils2;
import service.ServiceLocator;

import org.json.JSONObject;

/**
 * Each instance is bound to one popup model, whose fields feed the views, the links and the join
 * request.
 */
public class FreeShippingNotifyDialog extends Dialog implements View.OnClickListener {

    /**
     * programId goes into the join request; bannerImg, detailUrl and termsAndConditionsUrl drive
     * the banner and the two links.
     */
    @NonNull
    public final FreeShippingPopup popup;

    /**
     * Shared by every instance. showDialog sets it; the dismiss listener, the window's detach or a
     * failed show() clears it.
     */
    public static boolean isShowing = false;

    /**
     * Only stores the model; the views are built in onCreate, which runs when show() is first
     * called.
     */
    public FreeShippingNotifyDialog(@NonNull final Context context, @NonNull final FreeShippingPopup popup) {
        super(context);
        this.popup = popup;
    }

    /**
     * Static accessor used by the terms link's click handler in onCreate to reach the model from
     * inside the anonymous span.
     */
    public static FreeShippingPopup getPopup(FreeShippingNotifyDialog dialog) {
        return dialog.popup;
    }

    public static boolean isDialogShowing() {
        return isShowing;
    }

    /**
     * Registered as the dismiss listener in showDialog, so every dismiss path (close icon, detail
     * navigation, successful join) frees the slot; the dialog argument is ignored.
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

    public static void showDialog(@NonNull final Context context, @NonNull final FreeShippingPopup popup) {
        // A dialog needs an Activity window, so any other context is logged and ignored rather
        // than shown.
        if (!(context instanceof Activity)) {
            LogHelper.debug("FreeShippingNotifyDialog", "The context passed in is not an instance of activity, please check.");
            return;
        }

        if (((Activity) context).isFinishing()) {
            LogHelper.debug("FreeShippingNotifyDialog", "The activity is finishing, please check.");
            return;
        }

        // A second call while the flag is set is dropped, not queued.
        if (isDialogShowing()) {
            LogHelper.debug("FreeShippingNotifyDialog", "The dialog is showing, simply return.");
            return;
        }

        // The flag is set before show(), so any call made while show() runs is already rejected.
        isShowing = true;

        final FreeShippingNotifyDialog notifyDialog = new FreeShippingNotifyDialog(context, popup);
        notifyDialog.setOnDismissListener(FreeShippingNotifyDialog::onDialogDismissed);

        // If show() throws, the flag is reset before rethrowing; otherwise it would stay true and
        // block every later popup.
        try {
            notifyDialog.show();
        } catch (RuntimeException e) {
            isShowing = false;
            throw e;
        }

        // Exposure is logged only once show() has returned without throwing.
        AnalyticsTracker.sendExposureEvent("Page_homepagev2", "Page_homepagev2_freeshipping_popup_exposure");
    }

    /**
     * Bound in onCreate to the view with id tv_content; if it is null, the positive button never
     * posts and always shows the hint toast.
     */
    @Nullable
    public CheckBox protocolCheckBox;

    /**
     * Each link in the success chain (data, then model, then the parsed success popup) is checked.
     * A missing link is sent into onResponseError with apiName "-1" and the reason as retType, so
     * the user still gets a toast and a failure alarm.
     */
    public final void joinFreeShippingProgram() {
        final Map<String, String> params = new HashMap<>();
        params.put("programId", String.valueOf(popup.programId));

        NetUtil.postDefaultMap("mtop.lazada.merchant.program.app.free.shipping.join", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(final String apiName, final String retType, final JSONObject data) {
                LogHelper.debug("FreeShippingNotifyDialog", "onResponseSuccess: dataJson = " + (data == null ? "null" : data.toString()));
                if (data != null) {
                    final JSONObject model = data.optJSONObject("model");
                    if (model != null) {
                        // This local popup shadows the dialog's field of the same name; in this
                        // block it is the success model, and its redirectUrl is used below.
                        final FreeShippingSuccessPopup popup = JSON.parseObject(model.toString(), FreeShippingSuccessPopup.class);
                        if (popup != null) {
                            ToastUtils2.showShortResToast(FreeShippingNotifyDialog.this.getContext(), R.string.lazada_home_freeshipping_popup_joinsucceed);

                            final INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                            if (navigatorService != null) {
                                // The navigation result is ignored here, unlike the detail button,
                                // so the dialog is dismissed whether or not navigation happened.
                                navigatorService.navigate(FreeShippingNotifyDialog.this.getContext(), popup.redirectUrl);
                            }

                            AppMonitor.Alarm.commitSuccess("Page_homepage_v2", "free_shipping_join_program");

                            FreeShippingNotifyDialog.this.dismiss();
                        } else {
                            this.onResponseError("-1", "model is not correct", null);
                        }
                    } else {
                        this.onResponseError("-1", "model is null", null);
                    }
                } else {
                    this.onResponseError("-1", "data is null", null);
                }
            }

            @Override
            public void onResponseError(final String apiName, final String retType, final JSONObject data) {
                LogHelper.debug("FreeShippingNotifyDialog", "onResponseError: " + apiName + ", " + retType);
                AppMonitor.Alarm.commitFail("Page_homepage_v2", "free_shipping_join_program", apiName, retType);

                // Default text, replaced only when data has an errorCode object holding
                // displayMessage; for {"errorCode":{"displayMessage":"X"}} the toast shows X.
                String displayMessage = FreeShippingNotifyDialog.this.getContext().getString(R.string.laz_static_error_tip_try_again);

                // getJSONObject throws if errorCode is not an object; the catch then keeps the
                // default message.
                try {
                    if (data != null && data.has("errorCode")) {
                        final JSONObject errorCode = data.getJSONObject("errorCode");
                        if (errorCode.has("displayMessage")) {
                            displayMessage = errorCode.getString("displayMessage");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                ToastUtils2.showShortPostToastText(FreeShippingNotifyDialog.this.getContext(), displayMessage);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Positive action: join only after the terms box is ticked.
        if (v.getId() == R.id.tv_positive_action) {
            // 1. 如果已勾选，则我加入，否则提示勾选
            if (protocolCheckBox != null && protocolCheckBox.isChecked()) {
                joinFreeShippingProgram();
            } else {
                ToastUtils2.showShortResToast(getContext(), R.string.lazada_home_freeshipping_popup_protocolhint);
            }

            // The click event is sent whether or not the box was ticked.
            AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_freeshipping_popup_click_join_program");
        } else if (v.getId() == R.id.tv_negative_action) {
            final INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
            // Dismisses only when navigate reports success, so a failed or missing navigator
            // leaves the popup open.
            if (navigatorService != null && navigatorService.navigate(getContext(), popup.detailUrl)) {
                dismiss();
            }

            AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_freeshipping_popup_click_view_detail");
        } else if (v.getId() == R.id.iv_close) {
            dismiss();

            AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_freeshipping_popup_click_cancel");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_free_shipping_notify);

        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transpant)));

        // The checkbox carries the id tv_content; its label holds both the agreement text and the
        // terms link.
        protocolCheckBox = findViewById(R.id.tv_content);

        findViewById(R.id.tv_positive_action).setOnClickListener(this);
        findViewById(R.id.tv_negative_action).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        final TUrlImageView bannerImgView = findViewById(R.id.image_view_free_shipping_banner);
        bannerImgView.setImageUrl(popup.bannerImg);

        if (protocolCheckBox != null) {
            // The prefix ends with a space and the span starts at prefix.length(), so only the
            // title is clickable; a prefix of 8 chars plus a 5-char title gives a span over 8 to
            // 13.
            final String prefix = getContext().getString(R.string.lazada_home_freeshipping_popup_protocoldesc) + " ";
            final String protocolStr = prefix + getContext().getString(R.string.lazada_home_freeshipping_popup_protocoltitle);
            final SpannableStringBuilder text = new SpannableStringBuilder(protocolStr);
            final ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull final View widget) {
                    // Cancels the view's pending click so tapping the link does not also toggle
                    // the checkbox.
                    widget.cancelPendingInputEvents();
                    final INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                    if (navigatorService != null) {
                        navigatorService.navigate(getContext(), getPopup(FreeShippingNotifyDialog.this).termsAndConditionsUrl);
                    }
                }

                @Override
                public void updateDrawState(@NonNull final TextPaint ds) {
                    // A fixed link colour with no underline replaces the default link styling.
                    ds.setColor(Color.parseColor("#3F70F4"));
                    ds.setUnderlineText(false);
                }
            };
            text.setSpan(clickableSpan, prefix.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            protocolCheckBox.setText(text);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            protocolCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}
