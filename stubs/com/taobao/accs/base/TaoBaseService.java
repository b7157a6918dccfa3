// Stand-in for the persistent push connection SDK (no registry serves it): a service that hears a push channel's data (none arrives here).
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * onBind(Intent) returns null, so Android refuses any bind to this service. This stub never calls
 * the abstract callbacks.
 */
public abstract class TaoBaseService extends Service {

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class ExtraInfo {
        public String connType;
        public String fromHost;
        public String fromPackage;
    }

    public static class ConnectInfo {
        public String host;
        public boolean isInapp;
        public boolean connected;
        public int errorCode;
        public String errordetail;

        @Override
        public String toString() {
            return "ConnectInfo [host=" + host + ", isInapp=" + isInapp + ", connected=" + connected
                    + ", errorCode=" + errorCode + ", errordetail=" + errordetail + "]";
        }
    }
}
