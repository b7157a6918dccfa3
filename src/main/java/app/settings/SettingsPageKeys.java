/*
 * Holds analytics page keys and page names, all built by string concatenation from a prefix
 * obtained through AppContext2 when the class is first loaded. None of these fields are
 * compile-time constants, so the first access to any of them runs the whole static initializer.
 * That initializer also reads a string resource through AppContext2.getContext(), so that context
 * must already be available.
 */
package app.settings;

import com.shop.sellercenter.R;

import app.context.AppContext2;

public class SettingsPageKeys {
    public static final String basePrefix = AppContext2.getSecretKey();
    public static final String meBase = basePrefix + ".me";

    // settings
    public static final String settingsBase = meBase + ".settings.";
    /**
     * With a prefix P, meBase is P.me, settingsBase is P.me.settings. with its trailing dot, and
     * this key is P.me.settings.sellerlogo.
     */
    public static final String sellerLogoKey = settingsBase + "sellerlogo";
    // seller account
    public static final String sellerAccountKey = settingsBase + "selleraccount";
    // general
    public static final String generalInfoKey = settingsBase + "general";
    // finance
    public static final String financeKey = settingsBase + "finance";
    // notifications
    public static final String notificationsKey = settingsBase + "notifications";
    // language
    public static final String languageKey = settingsBase + "language";
    // tutorial
    public static final String tutorialKey = settingsBase + "tutorial";
    // university
    public static final String universityKey = settingsBase + "university";
    public static final String chatWithLazadaKey = settingsBase + "chat_with_lazada";
    // help center
    public static final String helpCenterKey = settingsBase + "helpcenter";
    // feedback
    public static final String feedbackKey = settingsBase + "feedback";
    // about
    public static final String aboutKey = settingsBase + "about";
    // logout
    public static final String logoutKey = settingsBase + "logout";

    /** ---------------- 页面title ----------- */
    public static final String generalInfoPage = basePrefix + ".generalinfo";
    /**
     * Page names append directly to basePrefix and skip the .me segment, so this one is
     * P.language.
     */
    public static final String languagePage = basePrefix + ".language";
    public static final String aboutPage = basePrefix + ".about";
    /**
     * Localized once at class load, so it keeps the language active at that moment.
     */
    public static final String conversationDetailTitle = AppContext2.getContext().getString(
        R.string.ut_page_name_conversationdetail_setting);

    public static final String quickReplyPage = basePrefix + ".quickreply";
    public static final String autoReplyPage = basePrefix + ".autoreply";
    public static final String feedbackPage = basePrefix + ".feedback";
    public static final String manageAccountPage = basePrefix + ".manage_account";
}
