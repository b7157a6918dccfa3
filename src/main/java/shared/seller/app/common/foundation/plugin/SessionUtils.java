package shared.seller.app.common.foundation.plugin;

import android.content.Context;

import com.global.seller.center.foundation.session.LoginModule;

import app.home.LocaleHelper;

import java.util.List;

/**
 * The signed-in session as the plugin (mini app) platform sees it.
 */
public class SessionUtils {

    /** Each signed-in user has a plugin space of its own, named by the user id. */
    public static String getSpaceId() {
        return LoginModule.getInstance().getUserId();
    }

    /** The session's cookies, for the plugin pages' web views. */
    public static List<String> getCookies() {
        return LoginModule.getInstance().getCookies();
    }

    /**
     * The plugin pages follow the app's language: the session's language cookie is set to it and
     * the cookies are handed to the web views again (the language is stored before a switch is
     * dispatched, so the stored one is the one given).
     */
    public static void setLanguage(Context context, String language) {
        LocaleHelper.refreshSessionCookies();
    }
}
