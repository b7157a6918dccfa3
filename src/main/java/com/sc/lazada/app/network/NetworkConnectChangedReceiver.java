/*
 * Classifies the device's current connectivity as a code from 0 to 3 and, on every broadcast it
 * receives, pushes that code to the one listener set through setNetworkListener. From API 29 it
 * reads the transports of the active network; before that it asks for the Wi-Fi and mobile
 * NetworkInfo separately. Any exception, missing service or unmatched case falls through to 0, so
 * callers see failure as no connectivity.
 */
package com.sc.lazada.app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    /**
     * Only one listener is held; setting a new one replaces the old, and with none set broadcasts
     * are dropped.
     */
    public NetworkChangeListener listener;

    public interface NetworkChangeListener{
        void changeListener(int status);
    }

    public int getNetworkStatus(Context context) {

        if (context == null){
            return 0;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null manager, like the null context above, gives 0.
        if(connectivityManager != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    //api29以上
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    // Null capabilities, as with no active network, skip all branches and end at
                    // 0; so does an active network with neither cellular nor Wi-Fi transport, for
                    // example ethernet only.
                    if (networkCapabilities != null) {
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            //双链接，返回 1
                            return 1;
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            //移动网络下，返回 2
                            return 2;
                        } else if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            //wifi 下，返回 3
                            return 3;
                        }
                    }
                } catch (Exception e) {
                    // The exception is swallowed and the method goes on to return 0.
                    new StringBuilder().append("").append(e.getMessage());
                }
            }else{
                //api29之前
                try{
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    // A missing NetworkInfo object is treated as a type that is not connected.
                    boolean wifiConnected = wifiInfo != null && wifiInfo.isConnected();
                    boolean mobileConnected = mobileInfo != null && mobileInfo.isConnected();
                    if (wifiConnected && mobileConnected) {
                        //双链接，返回 1
                        return 1;
                    } else if (wifiConnected && !mobileConnected) {
                        //wifi 下，返回 3
                        return 3;
                    } else if (!wifiConnected && mobileConnected) {
                        //移动网络下，返回 2
                        return 2;
                    }
                } catch(Exception e){
                    new StringBuilder().append("").append(e.getMessage());
                }
            }
        }
        return 0;
    }

    public Boolean isNetworkAvailable(Context context) {
        //0-can not access internet  1-mobile and wifi  2-mobile 3-wifi
        int networkStatus = getNetworkStatus(context);
        // Any non-zero code counts as available, so Wi-Fi alone (3) and cellular alone (2) both
        // give true.
        return networkStatus == 1 || networkStatus == 2 || networkStatus == 3;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(listener != null){
            // The status is computed fresh from the context at each broadcast; the intent's
            // contents are not read.
            listener.changeListener(getNetworkStatus(context));
        }
    }

    public void setNetworkListener(NetworkChangeListener listener){
        this.listener = listener;
    }
}
