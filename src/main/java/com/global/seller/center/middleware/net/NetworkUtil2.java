/*
 * Reports the connectivity of the active network through ConnectivityManager; every check goes
 * through activeNetwork, and a null context, a missing service or no active network all read as
 * offline.
 */
package com.global.seller.center.middleware.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.context.AppContext2;

/**
 * The device's network state.
 */
public class NetworkUtil2 {

    /**
     * Looks up the service through the application context and returns null, instead of throwing,
     * when any step yields nothing.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiNet(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "WIFI", "MOBILE"… or "NONE" without a network.
     */
    public static String getNetworkTypeName() {
        NetworkInfo info = activeNetwork(AppContext2.getContext());
        // A network that exists but is not yet connected also reports "NONE".
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
