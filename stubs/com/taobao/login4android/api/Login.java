// Stand-in for the sign-in SDK's session (com.taobao.login4android, not served by any registry). The app signs in
// through its own screens and keeps its own session; no one signs in through this SDK, so it holds no user and knows
// no sign-in pages.
package com.taobao.login4android.api;

public final class Login {
    private Login() {
    }

    public static String getUserId() {
        return null;
    }

    public static String getNick() {
        return null;
    }

    public static boolean isLoginUrl(String url) {
        return false;
    }

    public static boolean isLogoutUrl(String url) {
        return false;
    }
}
