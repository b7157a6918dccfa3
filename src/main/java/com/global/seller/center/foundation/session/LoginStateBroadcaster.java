/*
 * Sends login-state changes to ILoginListener callbacks held in a RemoteCallbackList, which can
 * hold binder callbacks from other processes. Each notification marshals a fresh LoginModule
 * parcel to bytes and passes it to onUpdateLoginData. Receivers can rebuild the session from these
 * bytes with LoginModule.readFromParcel. Whichever method runs first creates the list.
 */
package com.global.seller.center.foundation.session;

import android.os.Build;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

public class LoginStateBroadcaster {

    /**
     * Null until the first register, unregister or notify call.
     */
    public RemoteCallbackList<ILoginListener> listeners;

    public static class LoginStateHolder {
        public static LoginStateBroadcaster instance = new LoginStateBroadcaster();
    }

    public static LoginStateBroadcaster getInstance() {
        return LoginStateHolder.instance;
    }

    public void registerListener(ILoginListener listener) {
        if (listeners == null) {
            listeners = new RemoteCallbackList<>();
        }
        listeners.register(listener);
        // getRegisteredCallbackCount exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            new StringBuilder().append("registerListener\uff0csize\uff1a").append(listeners.getRegisteredCallbackCount());
        }
    }

    public void unregisterListener(ILoginListener listener) {
        if (listeners == null) {
            listeners = new RemoteCallbackList<>();
        }
        listeners.unregister(listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            new StringBuilder().append("unregisterListener\uff0ccurrent size\uff1a")
                    .append(listeners.getRegisteredCallbackCount());
        }
    }

    public void notifyLoginChanged() {
        int n;
        if (listeners == null) {
            listeners = new RemoteCallbackList<>();
        }
        // RemoteCallbackList does not allow a second beginBroadcast before finishBroadcast, so
        // concurrent notifications are serialized on the list.
        synchronized (listeners) {
            n = listeners.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    ILoginListener l = listeners.getBroadcastItem(i);
                    if (l != null) {
                        // A fresh parcel per listener, recycled once the bytes are handed over.
                        Parcel parcel = Parcel.obtain();
                        LoginModule.getInstance().writeToParcel(parcel, 0);
                        l.onUpdateLoginData(parcel.marshall());
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A RemoteException affects only this listener; listeners after it are still
                    // notified this time.
                    continue;
                }
            }
            // Must pair with beginBroadcast so that the next broadcast can start.
            listeners.finishBroadcast();
        }
    }
}
