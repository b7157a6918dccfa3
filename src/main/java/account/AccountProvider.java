package account;

import com.global.seller.center.foundation.session.LoginModule;

/**
 * The account the messaging kit works for: the signed-in user.
 */
public class AccountProvider {

    public static String getIdentifier() {
        return LoginModule.getInstance().getUserId();
    }
}
