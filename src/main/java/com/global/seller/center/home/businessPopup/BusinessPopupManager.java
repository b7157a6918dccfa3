/*
 * Decides which business popup to show on the home page and reports each popup it shows as an
 * analytics exposure. showHomePopups sends per-user flags saying whether the first-order,
 * seller-live and ads popups were already shown, plus the npl show count. It then branches on the
 * returned model type to show a dialog, dispatch a local event or bind a button. When no branch
 * returns, it falls back to fetchCommonPopup, which requests a generic popup and shows it through
 * FileUploadInfo. Both requests hold the activity weakly, so a response that arrives after the
 * activity is collected shows nothing. acknowledgePopupRead sends a read acknowledgement on its
 * own and only logs the result.
 */
package com.global.seller.center.home.businessPopup;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.businessPopup.advertisement.AdvertisementsTaskRewardDialog;
import com.global.seller.center.home.businessPopup.advertisement.bean.AdvertisementReward;
import com.global.seller.center.home.businessPopup.freeShipping.FreeShippingNotifyDialog;
import com.global.seller.center.home.businessPopup.freeShipping.bean.FreeShippingPopup;
import com.global.seller.center.home.businessPopup.npl.NPLDialog;
import com.global.seller.center.home.businessPopup.onboarding.bean.OnboardingLiveNotice;
import com.global.seller.center.home.popup.AccountHealthPopUpBean;
import com.global.seller.center.home.popup.CommonPopupBean;
import com.global.seller.center.home.utils.AccountHealthUtils;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.api.IOnboardingService;
import com.global.seller.center.onboarding.api.bean.TodoData;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.shop.sellercenter.R;

import com.global.seller.center.middleware.net.FileUploadInfo;

import app.event2.LocalEventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;


import app.dialog2.OnboardingLiveDialog;

import service.ServiceLocator;

import org.json.JSONObject;

import tracking.AnalyticsTracker;

import prefs.UserPreferences;

public class BusinessPopupManager {

    /**
     * Thin alias kept for callers that report a popup by type only; it forwards to
     * reportPopupExposure unchanged.
     */
    public static void reportPopupShown(String type) {
        reportPopupExposure(type);
    }

    public static void reportPopupShownWithId(String type, String id) {
        reportPopupExposureWithId(type, id);
    }

    /**
     * Generic popup path, used as the fallback of showHomePopups or on its own; the request
     * carries only the current user id.
     */
    public static void fetchCommonPopup(@NonNull Activity activity) {
        // Held weakly so the pending network callback does not keep a finished activity alive.
        final WeakReference<Activity> activityReference = new WeakReference<>(activity);
        Map<String, String> params = new HashMap<>();
        params.put("userId",LoginModule.getInstance().getUserId());
        NetUtil.postDefaultMap("mtop.lazada.message.polaris.lzd.app.popup.detail", params, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                LogHelper.debug("BusinessPopupManager", "onResponseError: " + retCode + ", " + retMsg);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogHelper.debug("BusinessPopupManager", "onResponseSuccess: " + retCode + ", " + retMsg);
                Activity activity = activityReference.get();
                // The activity may have been collected while the request was in flight; then
                // nothing is shown or reported.
                if (activity == null) {
                    return;
                }
                if (dataJson != null) {
                    // The popup payload sits under the response's data field and is parsed with
                    // fastjson; a null bean ends the flow silently.
                    CommonPopupBean commonPopupBean = JSON.parseObject(dataJson.optString("data"), CommonPopupBean.class);
                    if (commonPopupBean == null) {
                        return;
                    }
                    FileUploadInfo.showCommonPopup(activity, commonPopupBean);
                    // Exposure is reported with the popup id, unlike the typed home popups that
                    // report the type alone.
                    reportPopupShownWithId("common",commonPopupBean.getId());
                }
            }
        });

    }

    /**
     * Tells the server that the current user has read popupId; both outcomes are only logged and
     * nothing is retried.
     */
    public static void acknowledgePopupRead(String popupId) {
        String sellerId = LoginModule.getInstance().getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("popupId", popupId);
        params.put("userId", sellerId);
        NetUtil.postDefaultMap("mtop.lazada.message.polaris.lzd.app.popup.read.ack", params, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                LogHelper.debug("BusinessPopupManager", "onResponseError: " + retCode + ", " + retMsg);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogHelper.debug("BusinessPopupManager", "onResponseSuccess: " + retCode + ", " + retMsg);
            }
        });
    }

    /**
     * The root view is kept weakly as well, because the accountHealth branch needs it to find its
     * floating button after the response arrives.
     */
    public static void showHomePopups(@NonNull Activity activity, View view) {
        final WeakReference<Activity> activityReference = new WeakReference<>(activity);
        final WeakReference<View> rootViewReference = new WeakReference<>(view);
        ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        // Without a session service there is no user id to key the preferences, so neither the
        // request nor the common-popup fallback runs.
        if (sessionService == null) {
            return;
        }
        Map<String, String> params = new HashMap();
        // Preferences are per user, so each account tracks separately what it has already seen.
        final UserPreferences spUtils = UserPreferences.forUser(sessionService.getUserId());
        // Each boolean flag defaults to true, meaning not yet shown, which sends "0". Once a popup
        // has been shown its flag is false and "1" is sent. For example, after the first-order
        // popup has appeared, firstOrderPopupCount goes out as "1".
        params.put("firstOrderPopupCount", spUtils.getBoolean("key_show_first_order_dialog", true) ? "0" : "1");
        params.put("sellerLivePopupCount", spUtils.getBoolean("key_show_seller_live_dialog", true) ? "0" : "1");
        params.put("adsPopupCount", spUtils.getBoolean("key_show_ads_dialog", true) ? "0" : "1");
        // The count is sent as-is and also passed to NPLDialog below; nothing in this file
        // increments it.
        int nplDialogShowCount = spUtils.getInt("key_show_npl_dialog_count", 0);
        params.put("nplPopupCount", String.valueOf(nplDialogShowCount));
        NetUtil.postDefaultMap("mtop.lazada.message.seller.home.page.popup", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogHelper.debug("BusinessPopupManager", "onResponseSuccess: dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                Activity activity = activityReference.get();
                if (activity == null) {
                    return;
                }

                if (dataJson != null) {
                    // A response without a model skips every typed popup and goes to the
                    // push-reminder check in the else branch.
                    JSONObject dataObject = dataJson.optJSONObject("model");
                    if (dataObject != null) {
                        String popupType = dataObject.optString("type");
                        // First order shows no dialog here: it dispatches local message 30 with
                        // the banner image and clears its flag before reporting.
                        if (TextUtils.equals("firstOrder", popupType)) {
                            spUtils.putBoolean("key_show_first_order_dialog", false);
                            LocalEventBus.getInstance().dispatchEvent(new LocalMessage(30, dataObject.optString("bannerImg")));
                            reportPopupShown("firstOrder");
                            return;
                        } else if (TextUtils.equals("onboarding", popupType)) {
                            // If the onboarding service is missing, this branch does not return
                            // and control reaches the common-popup fallback.
                            IOnboardingService onboardingService = ServiceLocator.getInstance().getService(IOnboardingService.class);
                            if (onboardingService != null) {
                                onboardingService.requestTodoTask(activity, "homepage", JSON.parseObject(dataObject.toString(), TodoData.class), null);
                                reportPopupShown("onboarding");
                                return;
                            }
                        } else if (TextUtils.equals("freeShipping", popupType)) {
                            // A payload that fails to parse into FreeShippingPopup also falls
                            // through to the common popup.
                            FreeShippingPopup popup = JSON.parseObject(dataObject.toString(), FreeShippingPopup.class);
                            if (popup != null) {
                                FreeShippingNotifyDialog.showDialog(activity, popup);
                                reportPopupShown("freeShipping");
                                return;
                            }
                        } else if (TextUtils.equals("sellerLive", popupType)) {
                            OnboardingLiveNotice popup = JSON.parseObject(dataObject.toString(), OnboardingLiveNotice.class);
                            if (popup != null) {
                                OnboardingLiveDialog.display(activity, popup);
                                // The seller-live flag is cleared only after the dialog was asked
                                // to display, so a parse failure leaves it set for the next
                                // request.
                                spUtils.putBoolean("key_show_seller_live_dialog", false);
                                reportPopupShown("sellerLive");
                                return;
                            }
                        } else if (TextUtils.equals("accountHealth", popupType)) {
                            // This branch only binds the floating button, and only on API 21 or
                            // later. It has no return, so fetchCommonPopup still runs afterwards.
                            if (Build.VERSION.SDK_INT >= 21) {
                                View rootView = rootViewReference.get();
                                if (rootView != null) {
                                    ExtendedFloatingActionButton accountFloatButton = rootView.findViewById(R.id.account_health_efab);
                                    AccountHealthPopUpBean bean = JSON.parseObject(dataObject.toString(), AccountHealthPopUpBean.class);
                                    AccountHealthUtils.bindAccountHealthButton(bean, accountFloatButton);
                                    reportPopupShown("accountHealth");
                                }
                            }
                        } else if (TextUtils.equals("adsRedeem", popupType)) {
                            AdvertisementReward reward = JSON.parseObject(dataObject.toString(), AdvertisementReward.class);
                            if (reward != null) {
                                // The reward dialog itself clears key_show_ads_dialog, and only
                                // once it has actually shown.
                                AdvertisementsTaskRewardDialog.showRewardDialog(activity, reward);
                                reportPopupShown("adsRedeem");
                                return;
                            }
                        } else if (TextUtils.equals("npl", popupType)) {
                            // The stored count goes to the dialog so it can act on how many times
                            // the popup has already appeared.
                            NPLDialog.showNplDialog(activity, dataObject.optString("imageUrl"), nplDialogShowCount);
                            reportPopupShown("npl");
                            return;
                        }
                    } else {
                        // With no model, a one-time push reminder is offered. It is shown only
                        // while show_strong_notification is still true and onboarding is either
                        // unavailable or not needed.
                        IOnboardingService onboardingService = ServiceLocator.getInstance().getService(IOnboardingService.class);
                        if (spUtils.getBoolean("show_strong_notification", true)
                                && (onboardingService == null || !onboardingService.isOnboardingNeeded())) {
                            // Clearing the flag before dispatching makes the reminder appear at
                            // most once per user through this path.
                            spUtils.putBoolean("show_strong_notification", false);
                            LocalEventBus.getInstance().dispatchEvent(new LocalMessage(32));
                            reportPopupShown("push_reminder");
                            return;
                        }
                    }
                }
                // Reached when dataJson is null, the type matches no branch, a branch's payload or
                // service is missing, the accountHealth branch ran, or the reminder was not due.
                fetchCommonPopup(activity);
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                LogHelper.debug("BusinessPopupManager", "onResponseError: " + retCode + ", " + retMsg);
                // On a failed request the reminder depends only on its flag, not on onboarding
                // state. It is dispatched before the activity check, so it goes out even if the
                // activity is gone.
                if (spUtils.getBoolean("show_strong_notification", true)) {
                    spUtils.putBoolean("show_strong_notification", false);
                    LocalEventBus.getInstance().dispatchEvent(new LocalMessage(32));
                    reportPopupShown("push_reminder");
                    return;
                }
                Activity activity = activityReference.get();
                if (activity == null) {
                    return;
                }
                // When the reminder was already shown, a failed home request still tries the
                // generic popup.
                fetchCommonPopup(activity);
            }
        });
    }

    /**
     * All popup exposures share one page and event name and differ only in the type property.
     */
    public static void reportPopupExposure(String poupType) {
        Map<String, String> exposureMap = new HashMap<>();
        exposureMap.put("type", poupType);
        AnalyticsTracker.sendExposureEventWithProperties("Page_homepagev2", "Page_homepagev2_popup_exposure", exposureMap);
    }

    /**
     * Same event as reportPopupExposure with the popup id added, so generic popups can be told
     * apart.
     */
    public static void reportPopupExposureWithId(String poupType,String id) {
        Map<String, String> exposureMap = new HashMap<>();
        exposureMap.put("type", poupType);
        exposureMap.put("id",id);
        AnalyticsTracker.sendExposureEventWithProperties("Page_homepagev2", "Page_homepagev2_popup_exposure", exposureMap);
    }
}
