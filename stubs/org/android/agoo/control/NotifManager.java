// Stand-in for the push notification SDK (no registry serves it): reports third-party push tokens (to the log: there is no server here).
package org.android.agoo.control;

import android.content.Context;
import android.util.Log;

public class NotifManager {
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void reportThirdPushToken(String token, String type, boolean force) {
        Log.i("Agoo", "third push token " + type);
    }
}
