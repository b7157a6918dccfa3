/*
 * Announces a reviews open-or-close change as an app-local broadcast whose action name also serves
 * as the extra key holding the given status string.
 */
package com.zalnotra.android.provider.pdp;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.common.LazGlobal;

public class LazPdpProviderUtils {

    public static void notifyReViewsStatusChanged(String isOpen) {
        Intent intent = new Intent("laz_action_reviews_close_or_open");
        intent.putExtra("laz_action_reviews_close_or_open", isOpen);
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
    }
}
