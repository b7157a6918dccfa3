package shared.seller.app.common.foundation.plugin;

import com.global.seller.center.foundation.session.LoginModule;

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
}
