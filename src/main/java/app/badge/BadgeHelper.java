/*
 * Sends a badge-update broadcast to each receiver the package manager resolves for an intent. On
 * Android O and later, applyBadge first tries a copy of the intent that carries the ShortcutBadger
 * update action. It falls back to the caller's intent only when that copy resolves no receiver.
 * Both paths go through sendToReceivers, which finds receivers with queryBadgeReceivers and sends
 * one package-targeted copy to each of them.
 */
package app.badge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.Collections;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadgeException;

public class BadgeHelper {

    public static List<ResolveInfo> queryBadgeReceivers(Context context, Intent intent) {
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        // A null result becomes an empty list, so callers can call size() without checking for
        // null.
        if (receivers == null) {
            receivers = Collections.emptyList();
        }
        return receivers;
    }

    public static void applyBadge(Context context, Intent originalIntent) throws ShortcutBadgeException {
        boolean isBadgeCountPackageSet = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Try the ShortcutBadger update action first
            Intent intent = new Intent(originalIntent);
            intent.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
            try {
                sendToReceivers(context, intent);
                // This line is reached only when sendToReceivers did not throw, which means at
                // least one receiver matched the update action.
                isBadgeCountPackageSet = true;
            } catch (ShortcutBadgeException e) {
            }
        }
        if (isBadgeCountPackageSet) {
            return;
        }
        // Fall back to the original intent
        sendToReceivers(context, originalIntent);
    }

    public static void sendToReceivers(Context context, Intent intent) throws ShortcutBadgeException {
        List<ResolveInfo> receivers = queryBadgeReceivers(context, intent);
        // When no receiver matches, the method throws. applyBadge catches this to trigger the
        // fallback, and the fallback call passes it on to the caller.
        if (receivers.size() == 0) {
            throw new ShortcutBadgeException("unable to resolve intent: " + intent.toString());
        }
        for (ResolveInfo info : receivers) {
            // Each receiver gets a fresh copy, so setting the package for one receiver never
            // changes the caller's intent or the next receiver's broadcast.
            Intent launchIntent = new Intent(intent);
            if (null != info) {
                launchIntent.setPackage(info.resolvePackageName);
                context.sendBroadcast(launchIntent);
            }
        }

    }
}
