package session;

import com.global.seller.center.foundation.session.LoginModule;

/**
 * The signed-in session: the current account is the login module's (its user id, shop and tokens).
 */
public class SessionManager {

    public static LoginModule getCurrentAccount() {
        return LoginModule.getInstance();
    }
}
