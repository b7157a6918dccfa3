// Stand-in for the push notification SDK (no registry serves it): reports what the user did with a message (to the log: there is no server here).
package com.taobao.agoo;

import android.content.Context;
import android.util.Log;

public class TaobaoRegister {

    public static void clickMessage(Context context, String messageId, String extra) {
        Log.i("Agoo", "message clicked " + messageId);
    }

    public static void dismissMessage(Context context, String messageId, String extra) {
        Log.i("Agoo", "message dismissed " + messageId);
    }
}
