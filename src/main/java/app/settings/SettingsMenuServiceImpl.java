/*
 * Supplies the settings screen's menu entries, plus the navigation and tracking that each entry
 * triggers. Most get...Menu methods build a SettingsMenu with a title from string resources and an
 * action lambda that calls one of the static open... methods. Most open methods go through
 * navigate. navigate builds a URI from NavConfig's scheme and host plus a path, then hands it to
 * the navigator service found through ServiceLocator. Tracked entries then record a page key and
 * an event. registerSettingItem fetches the registered ISettingsMenuService and places its menus
 * into SettingsMenuManager at positions that depend on chat support, the settings-page flag, the
 * country and debug state.
 */
package app.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.global.seller.center.foundation.router.service.settingsmenu.ISettingsMenuService;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.shop.sellercenter.R;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.locale2.CountryLocale;
import service.ServiceLocator;
import config.NavConfig;
import settings.menu.SettingsMenuManager;
import tracking.AnalyticsTracker;

/**
 * Registers this implementation under the route path so the router can resolve it by that path.
 */
@Route(path = "/me/settingsmenu")
public class SettingsMenuServiceImpl implements ISettingsMenuService {
    /**
     * Used as the log tag when registerSettingItem finds no registered service.
     */
    public static String TAG = "SettingsMenuHelper";

//————————————————Activity action —————————————————————————————————————

    /**
     * IM设置 - 快捷回复
     */
    public static void openQuickReply(Context context) {
        // Quick reply, work time and admin account all open the same im_settings_detail route and
        // differ only in the k_im_settings value put in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("k_im_settings", "setting_im_q");
        navigate(context, "im_settings_detail", bundle);
    }

    /**
     * 用户信息
     */
    public static void openSellerAccount(Context context) {
        // Every tracked open method follows this order: navigate first, then setNextPageSpmKey
        // with a key from SettingsPageKeys, then sendEvent on Page_me.
        navigatePath(context, "/profile/accountsetting");
        //埋点
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.sellerAccountKey, "lazada_me_selleraccount");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_selleraccount");
    }

    /**
     * Takes the URL before the context, unlike openUniversity, which takes them the other way
     * round.
     */
    public static void openHelpCenter(String url, Context context) {
        // A null or empty URL skips navigation, but the tracking below still runs, so the click is
        // recorded even when no page opens.
        if (!TextUtils.isEmpty(url)) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, url);
        }
        //埋点
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.helpCenterKey, "lazada_me_help_center");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_helpcenter");
    }

    public static void openTutorial(Context context) {
        navigatePath(context, "tutorial");
        //埋点
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.tutorialKey, "lazada_me_tutorial");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_tutorial");
    }

    public static void openUniversity(Context context, String url) {
        // Unlike openHelpCenter, this passes the URL to the navigator with no emptiness check.
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, url);
        //埋点
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.universityKey, "lazada_me_lazadauniversity");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_university");
    }

    /**
     * IM设置 - 工作时间
     */
    public static void openWorkTime(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("k_im_settings", "setting_im_work");
        navigate(context, "im_settings_detail", bundle);
    }

    /**
     * Shorthand for routes that need no extras.
     */
    public static void navigatePath(Context context, String path) {
        // A null bundle opens the route with no extras.
        navigate(context, path, null);
    }

    /**
     * Every relative route in this class ends up here, so changing the scheme or host in NavConfig
     * moves all of them together.
     */
    public static void navigate(Context context,
                                String path, Bundle bundle) {
        // Paths are given exactly as the callers write them, some with a leading slash
        // (/mine/feedback) and some without (tutorial).
        Uri uri = NavUri.get()
            .scheme(NavConfig.getScheme())
            .host(NavConfig.getHost())
            .path(path)
            .build();
        // The navigator service is looked up on every call rather than held in a field.
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, uri.toString(), bundle);
    }

//————————————————About—————————————————————————————————————

    public static void openAbout(Context context) {
        navigatePath(context, "aboutus");
        //埋点
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.aboutKey, "lazada_me_about");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_about");
    }

//————————————————IM—————————————————————————————————————

    /**
     * IM设置 - 客服帐号设置
     */
    public static void openAdminAccount(Context context) {
        // The admin account entry has no tracking, like the other IM settings detail entries.
        Bundle bundle = new Bundle();
        bundle.putString("k_im_settings", "setting_im_admin");
        navigate(context, "im_settings_detail", bundle);
    }

    public static void openAutoReply(Context context) {
        // Uses AppContext2's scheme and host rather than NavConfig's, and calls the two-argument
        // navigate with no bundle.
        String url = NavUri.get().scheme(AppContext2.getScheme())
            .host(AppContext2.getHost())
            .path("/flutter/im/welcomemessage")
            .build().toString();
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, url);
    }

    public static void openChatSetting(Context context) {
        // Only an event is sent here; no page key is set first, unlike the other tracked open
        // methods.
        navigatePath(context, "mine/chatsetting");
        //埋点
        AnalyticsTracker.sendEvent("Page_me", "Page_me_chatsetting");
    }

//-------------------other-------------------

    /**
     * debug 页面
     */
    public static void openDebug(Context context) {
        // The debug page opens without any tracking.
        navigatePath(context, "me/debug");
    }

    /**
     * 用户反馈
     */
    public static void openFeedback(Context context) {
        navigatePath(context, "/mine/feedback");
        //埋点
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.feedbackKey, "lazada_me_feedback");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_feedback");
    }

    public static void openFinance(Context context) {
        navigatePath(context, "accountstatement");
        //埋点
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.financeKey, "lazada_me_finance");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_finance");
    }

    /**
     * 常规信息
     */
    public static void openGeneralInfo(Context context) {
        navigatePath(context, "mine/generalInfo");
        //埋点
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.generalInfoKey, "lazada_me_generalinformation");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_general");
    }

    public static void openLanguage(Context context) {
        navigatePath(context, "me/languagesetting");
        //埋点
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.languageKey, "lazada_me_language");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_language");
    }

    public static void openNotification(Context context) {
        navigatePath(context, "/mine/notification");
        //埋点
        AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.notificationsKey, "lazada_me_notification");
        AnalyticsTracker.sendEvent("Page_me", "Page_me_notifications");
    }

    /**
     * Does nothing; the menu builders need no prior setup.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public SettingsMenu getSellerAccountMenu(Context context) {
        // The action lambda captures the context and runs only when the menu is triggered, so
        // navigation happens at click time, not when the menu is built.
        return new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(1)
            .setTitle(context.getResources().getString(R.string.laz_profile_account_setting_title))
            .setAction(() -> {
                openSellerAccount(context);
            }).build();
    }

    @Override
    public SettingsMenu getGenerationInfoMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(1)
            .setTitle(context.getResources().getString(R.string.laz_me_generalinformation))
            .setAction(() -> {
                openGeneralInfo(context);
            }).build();
    }

    @Override
    public SettingsMenu getFinanceMenu(Context context) {
        // Finance passes title value 2, while the account and general info menus pass 1.
        return new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(2)
            .setTitle(context.getResources().getString(R.string.lazada_finance_account_statement))
            .setAction(() -> {
                openFinance(context);
            }).build();
    }

    @Override
    public SettingsMenu getNotificationMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(2)
            .setTitle(context.getResources().getString(R.string.laz_me_notification))
            .setAction(() -> {
                openNotification(context);
            }).build();
    }

    @Override
    public SettingsMenu getChatSettingMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(2)
            .setTitle(context.getResources().getString(R.string.laz_im_setting_title))
            .setAction(() -> {
                openChatSetting(context);
            }).build();
    }

    @Override
    public SettingsMenu getLanguageSettingMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(2)
            .setTitle(context.getResources().getString(R.string.laz_me_language))
            .setAction(() -> {
                openLanguage(context);
            }).build();
    }

    @Override
    public SettingsMenu getSelectCountryMenu(Context context) {
        // Returns null, so any caller must handle a missing country menu; registerSettingItem
        // never requests it.
        return null;
    }

    @Override
    public SettingsMenu getFeedbackMenu(Context context, String url) {
        // The URL is checked only when the action runs, not when the menu is built.
        return new SettingsMenu.SettingsMenuBuilder().setTitleRes(2)
            .setTitle(context.getResources().getString(R.string.laz_me_feedback))
            .setAction(() -> {
                // Only a web form (the country contact forms) replaces the native feedback page.
                if (!URLUtil.isNetworkUrl(url)) {
                    openFeedback(context);
                } else {
                    // This branch repeats openFeedback's tracking, so both paths record the same
                    // key and event.
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, url);
                    //埋点
                    AnalyticsTracker.setNextPageSpmKey(SettingsPageKeys.feedbackKey, "lazada_me_feedback");
                    AnalyticsTracker.sendEvent("Page_me", "Page_me_feedback");
                }
            }).build();
    }

    @Override
    public SettingsMenu getAboutMenu(Context context) {
        // Same shape as the other menus, written with an expression lambda.
        return new SettingsMenu.SettingsMenuBuilder().setTitleRes(2)
            .setTitle(context.getResources().getString(R.string.laz_me_about))
            .setAction(() -> openAbout(context)).build();
    }

    @Override
    public SettingsMenu getDebugMenu(Context context) {
        // The title is a literal, not a resource; registerSettingItem adds this menu only in debug
        // or offline builds.
        return new SettingsMenu.SettingsMenuBuilder().setTitleRes(2)
            .setTitle("Debug Only")
            .setAction(() -> openDebug(context)).build();
    }

    @Override
    public SettingsMenu getQuickReplyMenu(Context context) {
        // The four IM menus pass title value 1000.
        return new SettingsMenu.SettingsMenuBuilder().setTitleRes(1000)
            .setTitle(context.getResources().getString(R.string.laz_im_setting_quickreply))
            .setTip("menuid_quick_reply")
            .setAction(() -> {
                openQuickReply(context);
            }).build();
    }

    @Override
    public SettingsMenu getAutoReplyMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().setTitleRes(1000)
            .setTitle(context.getResources().getString(R.string.laz_im_setting_autoreply))
            .setTip("menuid_auto_reply")
            .setAction(() -> {
                openAutoReply(context);
            }).build();
    }

    @Override
    public SettingsMenu getWorkTimeMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().setTitleRes(1000)
            .setTitle(context.getResources().getString(R.string.laz_im_setting_worktime))
            .setAction(() -> {
                openWorkTime(context);
            }).build();
    }

    @Override
    public SettingsMenu getAdminAccountMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().setTitleRes(1000)
            .setTitle(context.getResources().getString(R.string.laz_im_setting_adminaccount))
            .setAction(() -> {
                openAdminAccount(context);
            }).build();
    }

    @Override
    public SettingsMenu getUniversityMenu(Context context, String url) {
        // The URL is fixed when the menu is built and is used unchecked by openUniversity when
        // clicked.
        return new SettingsMenu.SettingsMenuBuilder().setTitleRes(2)
            .setTitle(context.getResources().getString(R.string.lazada_me_lazadauniversity))
            .setAction(() -> {
                openUniversity(context, url);
            }).build();
    }

    @Override
    public SettingsMenu getTutorialMenu(Context context) {
        return new SettingsMenu.SettingsMenuBuilder().setTitleRes(2)
            .setTitle(context.getResources().getString(R.string.lazada_me_tutorial))
            .setAction(() -> openTutorial(context)).build();
    }

    @Override
    public SettingsMenu getSellerHelpMenu(Context context, String helpCenterUrl) {
        // A null or empty helpCenterUrl still yields a menu, but clicking it only sends tracking.
        return new SettingsMenu.SettingsMenuBuilder().setTitleRes(2)
            .setTitle(context.getResources().getString(R.string.laz_me_help_center))
            .setAction(() -> {
                openHelpCenter(helpCenterUrl, context);
            }).build();
    }

    @Override
    public void registerSettingItem(Context context, int reportType) {
        // Menus come from whichever ISettingsMenuService the locator returns, not necessarily this
        // instance, so another registered implementation can replace every entry.
        ISettingsMenuService settingsMenuService = ServiceLocator.getInstance().getService(ISettingsMenuService.class);
        if (settingsMenuService == null) {
            // Without the service, no menu at all is registered.
            LogHelper.debug(TAG, "ISettingsMenuService not registed");
            return;
        }

        int MENU_FIRST_SECTION = 0;

        SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getSellerAccountMenu(context), MENU_FIRST_SECTION);   //帐号

        int MENU_SECOND_SECTION = MENU_FIRST_SECTION + 1;
        SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getGenerationInfoMenu(context), MENU_SECOND_SECTION);  //常规

        // The share menu is optional; when no share service exists it is skipped, and no later
        // index shifts, because its position is fixed at 2.
        IShareService shareService = ServiceLocator.getInstance().getService(IShareService.class);
        if (shareService != null) {
            SettingsMenuManager.getInstance().setMenuIndex((SettingsMenu) shareService.getFacebookSettingMenu(context, reportType), MENU_SECOND_SECTION + 1);    //facebook
        }

        // Finance and notification reuse indexes 0 and 1, which were already given to account and
        // general info.
        SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getFinanceMenu(context), MENU_FIRST_SECTION);  //财务管理
        SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getNotificationMenu(context), MENU_SECOND_SECTION);   //消息通知

        int MENU_THIRD_SECTION = MENU_SECOND_SECTION + 1;
        int imIndex = MENU_THIRD_SECTION;
        // With chat support, chat setting takes index 2 and every later entry moves up by one;
        // without it, language takes index 2.
        if (AppConfigManager.getInstance().getAppConfig().hasIM()) {
            SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getChatSettingMenu(context), MENU_THIRD_SECTION);    //Chat设置
            imIndex = MENU_THIRD_SECTION + 1;
        }

        SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getLanguageSettingMenu(context), imIndex);   //语言
        // Each later position is derived from the previous one, so inserting an entry means
        // adjusting the index that follows it.
        int languageIndex = imIndex + 1;

        SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getUniversityMenu(context, SellerLinks.getUniversityUrl()), languageIndex);   //大学

        int MENU_SIXTH_SECTION = languageIndex + 1;
        int help_feedback_index = MENU_SIXTH_SECTION;
        // Example with chat support on this branch: language 3, university 4, help center 5,
        // feedback 6, about 7, debug 8.
        if (AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()) {
            SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getSellerHelpMenu(context, SellerLinks.getHelpCenterUrl()), help_feedback_index);   //帮助中心
            help_feedback_index++;
            // This value is not an http or https URL, so the feedback menu opens the native page.
            SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getFeedbackMenu(context, "qap://feedback-list.js"), help_feedback_index);  //用户反馈
            help_feedback_index++;
        } else {
            // Countries other than the five below keep the empty URL, which getFeedbackMenu treats
            // as non-network, so they open the native feedback page.
            String feedBackUrl = "";
            if ("MYANMAR".equals(CountryLocale.getCountry())) {
                feedBackUrl = "https://sellerforms.example/forms/contact_us_mm?spm=a2a0e.12023905.3402696670.1.53b834be91glBo";
            } else if ("SRILANKA".equals(CountryLocale.getCountry())) {
                feedBackUrl = "https://sellerforms.example/forms/contact_us_lk";
            } else if ("BANGLADESH".equals(CountryLocale.getCountry())) {
                feedBackUrl = "https://sellerforms.example/forms/contact_us_bd?spm=a2a0e.12001111.4218627360.1.45c334bewH2bpn";
            } else if ("NEPAL".equals(CountryLocale.getCountry())) {
                feedBackUrl = "https://sellerforms.example/forms/contact_us_np?spm=a2a0e.12023718.6849472010.1.480234beroc986";
            } else if ("PAKISTAN".equals(CountryLocale.getCountry())) {
                feedBackUrl = "https://sellerforms.example/forms/contact_us_pk?spm=a2a0e.12024445.3096154340.1.5c6f2bc1dvrqV9";
            }
            // The else branch has no help center entry, so feedback sits where help center would
            // be.
            SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getFeedbackMenu(context, feedBackUrl), help_feedback_index);  //用户反馈
            help_feedback_index++;
        }

        // About always follows the feedback entry, at the index the branch above left.
        SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getAboutMenu(context), help_feedback_index);  //关于我们
        help_feedback_index++;

        // Example without chat support on the else branch: language 2, university 3, feedback 4,
        // about 5, debug 6.
        boolean isDebugable = AppContext2.isDebug() || AppContext2.isOffline();
        if (isDebugable) {
            SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getDebugMenu(context), help_feedback_index);  //Debug Only
        }

    }
}
