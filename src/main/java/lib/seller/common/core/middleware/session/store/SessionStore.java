package lib.seller.common.core.middleware.session.store;

import android.text.TextUtils;

import com.global.seller.center.foundation.session.domain.Account;

import app.login.LoginServiceImpl;

/**
 * Keeps a user's session id in the user's stored account, so it outlives the process.
 */
public class SessionStore {

    public static void saveSessionId(String userId, String sid) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Account account = LoginServiceImpl.getAccountFromSecurity(userId);
        if (account != null) {
            account.sid = sid;
            LoginServiceImpl.putAccountSecurity(userId, account);
        }
    }
}
