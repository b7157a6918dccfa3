package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.LoginProvider;

/**
 * Login state of an account, from the host's {@link LoginProvider}; logged out when it has set none.
 */
public class Login {
    public static boolean isLogin(String identifier) {
        LoginProvider provider = ConfigManager.getInstance().getLoginAdapter();
        return provider != null && provider.isLogin(identifier);
    }

    public static String getUserId(String identifier) {
        LoginProvider provider = ConfigManager.getInstance().getLoginAdapter();
        return provider != null ? provider.getUserId(identifier) : null;
    }
}
