package com.taobao.tao.remotebusiness.login;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.intf.Mtop;

/**
 * The login registered for each gateway instance.
 */
public class d_2 {
    private static final String TAG = "RemoteLogin";
    private static final Map<String, IRemoteLogin> LOGINS = new ConcurrentHashMap<>();

    private static String key(Mtop mtop) {
        return mtop != null ? mtop.g() : Mtop.DEFAULT_INSTANCE_ID;
    }

    /** Registers the login of an instance. */
    public static void k(Mtop mtop, IRemoteLogin login) {
        if (login != null) {
            LOGINS.put(key(mtop), login);
        }
    }

    public static IRemoteLogin getLogin(Mtop mtop) {
        return LOGINS.get(key(mtop));
    }

    /** The login context of an instance for a source, or null with no login registered. */
    public static a_2 d(Mtop mtop, String source) {
        IRemoteLogin login = getLogin(mtop);
        if (login == null) {
            return null;
        }
        if (login instanceof AbstractRemoteLogin) {
            return ((AbstractRemoteLogin) login).loginContextFor(source);
        }
        return login.getLoginContext();
    }

    /** Starts the login of an instance for a source; with none registered, nothing happens. */
    public static void g(Mtop mtop, String source, boolean showLoginUI, Object extra) {
        IRemoteLogin login = getLogin(mtop);
        if (login == null) {
            Log.w(TAG, "no login registered for " + key(mtop));
            return;
        }
        onLoginListener listener = new onLoginListener() {
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "login succeeded");
            }

            @Override
            public void onLoginFail() {
                Log.i(TAG, "login failed");
            }

            @Override
            public void onLoginCancel() {
                Log.i(TAG, "login canceled");
            }
        };
        if (login instanceof AbstractRemoteLogin) {
            ((AbstractRemoteLogin) login).doLogin(source, listener, showLoginUI);
        } else {
            login.login(listener, showLoginUI);
        }
    }
}
