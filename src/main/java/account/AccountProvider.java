package account;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.LoginProvider;

/**
 * The identifier of the account the message module works for, read from the login adapter the
 * message SDK registered; null before one is registered.
 */
public final class AccountProvider {

    private AccountProvider() {
    }

    public static String getIdentifier() {
        LoginProvider login = ConfigManager.getInstance().getLoginAdapter();
        return login == null ? null : login.getIdentifier();
    }

    public static String getCurrentIdentifier() {
        return getIdentifier();
    }

    public static String getAccountId() {
        return getIdentifier();
    }
}
