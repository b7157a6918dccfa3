// Stand-in for the push notification SDK (no registry serves it): turns a pushed payload into a message (the payload is logged; nothing is shown).
package org.android.agoo.control;

import android.content.Context;
import android.util.Log;

public class AgooFactory {
    private Context context;

    public void init(Context context, NotifManager notifManager, Object messageService) {
        this.context = context;
    }

    public void msgRecevie(byte[] payload, String source, Object extra) {
        Log.i("Agoo", "payload from " + source + ": " + (payload != null ? payload.length : 0) + " bytes");
    }
}
