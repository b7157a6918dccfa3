/*
 * Reads the active network from the system ConnectivityManager and reduces it to a type code, a
 * label, or a yes/no answer. Every helper calls getActiveNetworkInfo inside its own try block. A
 * thrown exception is logged with the "net-" tag and then treated the same as having no active
 * network. The label helper takes its Context from AppContext2, while the others use the Context
 * passed in, and no state is shared between calls.
 */
package com.global.seller.center.middleware.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.context.AppContext2;

import logging.Logger2;

public class NetworkHelper {

    /**
     * Returns the ConnectivityManager type constant of the active network, such as TYPE_WIFI, or
     * -1 when there is none or the lookup threw; ctx must be non-null here, since it is
     * dereferenced without a check.
     */
    public static int getNetworkType(Context ctx) {
        ConnectivityManager mgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            info = mgr.getActiveNetworkInfo();
        } catch (Exception e) {
            Logger2.log("net-", "getNetworkType: " + e.getMessage());
        }
        return info != null ? info.getType() : -1;
    }


    /**
     * 获取当前网络类型
     */
    public static String getNetworkTypeName() {

        ConnectivityManager mgr = (ConnectivityManager) AppContext2.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            info = mgr.getActiveNetworkInfo();
        } catch (Exception e) {
            Logger2.log("net-", "getNetworkTypeName: " + e.getMessage());
        }

        // The empty string stays the result when nothing is connected or the network is neither
        // Wi-Fi nor mobile.
        String strNetworkType = "";
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String _strSubTypeName = info.getSubtypeName();
                int networkType = info.getSubtype();
                // Mobile links are bucketed by subtype; grouped cases fall through to a single
                // assignment, and literal numbers sit among the named constants in the same
                // switch.
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_IDEN:  //iDen is 11
                    case TelephonyManager.NETWORK_TYPE_CDMA:  //cdma is 4
                    case TelephonyManager.NETWORK_TYPE_EDGE:  // EDGE is 2
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        strNetworkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSDPA: //hsdpa is 8
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA: //hspa is 10
                    case 14: // ehrpd is 14
                    case 15:
                    case 12: // evdo_b is 12
                    case 6:  // evdo_a is 6
                        strNetworkType = "3G";    // 3rd 3.5rd
                        break;
                    case 13:
                        strNetworkType = "4G";
                        break;
                    default:
                        // Any unlisted subtype reports its own subtype name, except the three
                        // names below, compared ignoring case, which become "3G"; for example a
                        // subtype named "wcdma" yields "3G".
                        strNetworkType = _strSubTypeName;
                        if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                || _strSubTypeName.equalsIgnoreCase("WCDMA")
                                || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            strNetworkType = "3G";
                        }
                        break;
                }
                return strNetworkType;
            }
        }
        return strNetworkType;
    }


    /**
     * A null context answers false before any system service is touched. Connecting counts as
     * available, so true may come before the link can carry traffic.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        if (ctx == null) {
            return false;
        }
        ConnectivityManager mgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            info = mgr.getActiveNetworkInfo();
        } catch (Exception e) {
            Logger2.log("net-", "isNetworkAvailable: " + e.getMessage());
        }
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * True only for a Wi-Fi network that is fully connected; a Wi-Fi link still connecting gives
     * false, unlike isNetworkAvailable, and the catch also covers the isConnected and getType
     * calls.
     */
    public static boolean isWifiNet(Context ctx) {
        ConnectivityManager mgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        boolean isWifi = false;
        try {
            info = mgr.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifi = true;
                }
            }
        } catch (Exception e) {
            Logger2.log("net-", "isWifiNet: " + e.getMessage());
        }
        return isWifi;
    }

}
