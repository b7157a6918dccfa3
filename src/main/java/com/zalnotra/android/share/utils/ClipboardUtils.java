/*
 * Copies plain text to the system clipboard under the clip label "share", using the application
 * context held by ShareInitializer.
 */
package com.zalnotra.android.share.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zalnotra.android.share.api.ShareInitializer;

public class ClipboardUtils {

    /** Puts the text on the clipboard; false when the share module has no application yet. */
    public static boolean copyText(String text) {
        Context context = ShareInitializer.getInstance().getApplication();
        // Without the application context there is no clipboard service to reach, so it logs and
        // returns false instead of throwing.
        if (context == null) {
            LLog.e("SHARE_SDK", "FATAL: the ShareInitializer.getInstance().getApplication() is null!");
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
        return true;
    }
}
