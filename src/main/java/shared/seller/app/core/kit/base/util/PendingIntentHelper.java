package shared.seller.app.core.kit.base.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Pending intents that start an activity; they are immutable, as Android 12 and later require.
 */
public final class PendingIntentHelper {

    private PendingIntentHelper() {
    }

    public static PendingIntent create(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
