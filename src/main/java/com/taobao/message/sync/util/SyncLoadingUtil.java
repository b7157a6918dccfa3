package com.taobao.message.sync.util;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.message.kit.util.Env;

/**
 * Tells the message screen, by local broadcast, that a sync has started or ended loading.
 */
public class SyncLoadingUtil {
    public static final String ACTION_LOAD_START = "message_fragment_msg_load_start";
    public static final String ACTION_LOAD_END = "message_fragment_msg_load_end";

    public static void showMessageFragmentLoadingView() {
        send(ACTION_LOAD_START);
    }

    public static void closeMessageFragmentLoadingView() {
        send(ACTION_LOAD_END);
    }

    private static void send(String action) {
        if (Env.getApplication() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(new Intent(action));
    }

    /** The number in the string, or 0 where it is none. */
    public static int parseToInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
