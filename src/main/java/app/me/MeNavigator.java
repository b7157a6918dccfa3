/*
 * Static entry points for the seller Me page: opening internal pages and external links, sharing,
 * and logging out. Internal pages go through navigateToPathWithBundle, which builds an app URI
 * from NavConfig and hands it to INavigatorService. External links come from SellerLinks, and
 * several of them are only opened when the link is non-empty. Many open methods send one analytics
 * event, navigate, then set the next page's SPM key and send a second event. Logout either asks
 * about all accounts or about the current one; confirming the current one switches to another
 * stored account when one exists and otherwise clears every account.
 */
package app.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.ActivityUtils;

import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.router.api.IServiceResultListener;
import com.global.seller.center.foundation.router.service.share.IShareService;

import java.util.List;

import app.account.dialog.LogoutDialogs;
import app.settings.SellerLinks;
import app.settings.SettingsPageKeys;
import config.NavConfig;
import service.ServiceLocator;
import tracking.AnalyticsTracker;

public class MeNavigator {


    public static void navigateToPathWithBundle(Context context, String path, Bundle bundle) {
        Uri pageUri = NavUri.get()
                .scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path(path)
                .build();
        ServiceLocator
                .getInstance()
                .getService(INavigatorService.class)
                .navigate(context, pageUri.toString(), bundle);
    }

    public static void navigateToPath(Context context, String path) {
        navigateToPathWithBundle(context, path, null);
    }


    //登出当前账号
    public static void showLogoutCurrentDialog(Context context) {
        // On confirm the event is sent and the dialog dismissed before logging out, because the
        // logout path can finish every activity. Cancel does nothing.
        LogoutDialogs.showLogoutDialog(context, new DialogImp.DialogImpListener() {
            @Override
            public void onConfirm(DialogImp dialog) {
                AnalyticsTracker.sendEvent("Page_me", "log_out_current");
                dialog.dismiss();
                logoutCurrentAccount(context);
            }

            @Override
            public void onCancel(DialogImp dialog) {

            }
        });
    }

    //跳转到登出当前账号弹窗
    public static void returnToLogoutCurrentDialog(Context context) {
        showLogoutCurrentDialog(context);
    }

    //登出当前账号
    public static void logoutCurrentAccount(Context context) {
        switchOrLogout(context);
    }

    //弹出登出所有账号弹窗
    public static void showLogoutAllDialog(Context context) {
        // Shown only when more than one account is stored; confirming drops every account, while
        // cancelling reopens the current-account dialog so the user can still log out of just this
        // one.
        LogoutDialogs.showLogoutAllDialog(context, new DialogImp.DialogImpListener() {
            @Override
            public void onConfirm(DialogImp dialog) {
                AnalyticsTracker.sendEvent("Page_me", "log_out_all");
                dialog.dismiss();
                logoutAllAccounts();
            }

            @Override
            public void onCancel(DialogImp dialog) {
                returnToLogoutCurrentDialog(context);
            }
        });
    }

    //登出所有用户
    public static void logoutAllAccounts() {
        logoutAndClearAccounts();
    }

    //手动登出
    public static void logout(Context context) {
        // No dialog is shown when the login service is missing, but the SPM key and the "log_out"
        // event below are still sent either way.
        AnalyticsTracker.sendEvent("Page_me", "Page_me_logout");
        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
        if (loginService != null) {
            List<AccountInfo> accountInfos = getAllAccountInfos();
            // With two or more stored accounts the user gets the all-accounts dialog; with one
            // account, or a null list, the current-account dialog.
            if (accountInfos != null && accountInfos.size() > 1) {
                showLogoutAllDialog(context);
            } else {
                showLogoutCurrentDialog(context);
            }
        }
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.logoutKey, "lazada_me_logout");
        AnalyticsTracker.sendEvent("Page_me", "log_out");
    }

    public static void logoutAndClearAccounts() {
        // Activities are finished first, then the session is logged out with no listener and every
        // stored account is removed; if the login service is missing, only the activities are
        // finished.
        ActivityUtils.finishAllActivities();
        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
        if (loginService != null) {
            loginService.logout(null);
            loginService.removeAllAccountInfos();
        }
    }


    /**
     * Example: stored accounts A and B with A signed in gives B, so the app switches to B; with
     * only A stored, findOtherAccount returns null and everything is cleared.
     */
    public static void switchOrLogout(Context context) {
        String userId = LoginModule.getInstance().getUserId();
        AccountInfo otherAccount = findOtherAccount(userId);
        if (otherAccount != null) {
            switchAccount(context, userId, otherAccount);
        } else {
            logoutAndClearAccounts();
        }
    }


    /**
     * Returns null, not an empty list, when the service is missing or its result is not a List;
     * the cast is unchecked, so the elements are taken to be AccountInfo.
     */
    public static List<AccountInfo> getAllAccountInfos() {
        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
        if (loginService != null) {
            Object object = loginService.getAllAccountInfos();
            if (object instanceof List) {
                return (List<AccountInfo>) object;
            }
        }
        return null;
    }

    /**
     * Returns the first stored account whose user id differs, in list order. TextUtils.equals
     * treats two nulls as equal, so with a null cachedUserId the first account with a non-null id
     * is returned.
     */
    public static AccountInfo findOtherAccount(String cachedUserId) {
        List<AccountInfo> accountInfos = getAllAccountInfos();
        if (accountInfos != null && !accountInfos.isEmpty()) {
            for (AccountInfo accountInfo : accountInfos) {
                if (!TextUtils.equals(accountInfo.getUserId(), cachedUserId)) {
                    return accountInfo;
                }
            }
        }
        return null;
    }

    /**
     * The old account is removed before switching, and the switch is only tried when removal
     * reports true; otherwise the call does nothing and the user stays where they are.
     */
    public static void switchAccount(final Context context, String oldUserId, AccountInfo accountInfo) {
        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
        if (loginService != null && accountInfo != null) {

            final String newUserId = accountInfo.getUserId();
            boolean removed = loginService.removeAccountInfo(oldUserId);
            if (removed) {
                // Both outcomes finish every activity. Success restarts "/launcher/main" as a new,
                // cleared task, so no screen from the old account stays on the back stack; an
                // error logs out, and the old account has already been removed by then.
                loginService.switchAccount(newUserId, null, new IServiceResultListener() {
                    @Override
                    public void onSuccess(Object object) {
                        ActivityUtils.finishAllActivities();
                        ServiceLocator.getInstance()
                                .build("/launcher/main")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(context);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        ActivityUtils.finishAllActivities();
                        loginService.logout(null);
                    }
                });
            }
        }
    }

    //打开账号设置
    public static void openAccountSettings(Context context) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_account_setting");
        navigateToPath(context, "/profile/accountsetting");
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.sellerAccountKey, "lazada_me_selleraccount");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_selleraccount");
    }

    public static void openLazadaUniversity(Context context) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_lazada_university");
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, SellerLinks.getUniversityUrl());
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.universityKey, "lazada_me_lazadauniversity");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_university");
    }

    public static void openGeneralInfo(Context context) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_general_info");
        navigateToPath(context, "mine/generalInfo");
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.generalInfoKey, "lazada_me_generalinformation");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_general");
    }

    public static void openDebug(Context context) {
        navigateToPath(context, "me/debug");
    }

    /**
     * The income link is only opened when non-empty, yet the event is sent either way; unlike most
     * pages, no SPM key is set.
     */
    public static void openMyIncome(Context context) {
        String incomeUrl = SellerLinks.getIncomeUrl();
        if (!TextUtils.isEmpty(incomeUrl)) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, incomeUrl);
        }
        AnalyticsTracker.sendEvent("Page_me", "Page_me_my_income");
    }

    public static void openAccountStatement(Context context) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_account_statement");
        navigateToPath(context, "/accountStatement/mainPage");
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.financeKey, "lazada_me_finance");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_finance");
    }

    /**
     * Takes the Facebook menu entry from IShareService, casts it to SettingsMenu and runs its
     * action directly, without showing any menu.
     */
    public static void shareToFacebook(Context context) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_facebook");
        SettingsMenu facebook = (SettingsMenu) ServiceLocator.getInstance().getService(IShareService.class).getFacebookSettingMenu(context, 0);
        facebook.getAction().execute();
    }

    public static void openHelpCenter(Context context) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_help_center");
        String externalPlatformUrl = SellerLinks.getHelpCenterUrl();
        if (!TextUtils.isEmpty(externalPlatformUrl)) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, externalPlatformUrl);
        }
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.helpCenterKey, "lazada_me_help_center");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_helpcenter");
    }

    public static void openChatWithLazada(Context context) {
        String header = SellerLinks.getChatUrl();
        // The chat link is opened only when it is non-empty; the SPM key and the event after it
        // are sent even when nothing opens.
        if (!TextUtils.isEmpty(header)) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, header);
        }
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.chatWithLazadaKey, "lazada_me_chatwithlazada");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_chat_with_lazada");
    }

    public static void openFeedback(Context context) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_feedback");
        navigateToPath(context, "/mine/feedback");
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.feedbackKey, "lazada_me_feedback");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_feedback");
    }

    /**
     * The url is passed straight to the navigator with no empty check, unlike the SellerLinks
     * pages.
     */
    public static void openOnboarding(Context context, String url) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_onboarding");
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, url);
    }

    public static void openAbout(Context context) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_about");
        navigateToPath(context, "aboutus");
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.aboutKey, "lazada_me_about");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_about");
    }

    public static void openGrowthCenter(Context context) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_growth_center");
        navigateToPath(context, "growthcenter/home");
    }

    /**
     * The event is sent first; the health page is opened only when SellerLinks returns a non-empty
     * URL.
     */
    public static void openAccountHealth(Context context) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_account_health_home");
        String url =SellerLinks.getAccountHealthUrl();
        if( !TextUtils.isEmpty(url)){
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context,url);
        }
    }

    public static void openNotificationSettings(Context context) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_notifications");
        navigateToPath(context, "/flutter/notification/setting");
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.notificationsKey, "lazada_me_notification");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_notifications");
    }

    public static void openLanguageSettings(Context context) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_language");
        navigateToPath(context, "me/languagesetting");
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.languageKey, "lazada_me_language");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_language");
    }

    /**
     * Sends two events but sets no SPM key for the next page.
     */
    public static void openChatSettings(Context context) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_chat");
        navigateToPath(context, "mine/chatsetting");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_chatsetting");
    }

    /**
     * The phonebook help link is opened only when it is non-empty; no SPM key is set.
     */
    public static void openContact(Context context) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_contact");
        String header = SellerLinks.getAddPhonebookHelpUrl();
        if (!TextUtils.isEmpty(header)) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, header);
        }
    }
}
