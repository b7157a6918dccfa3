// Stand-in for the push notification SDK (no registry serves it): the command intents of the push service.
package org.android.agoo.intent;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    public static String getAgooCommand(Context context) {
        return context.getPackageName() + ".intent.action.COMMAND";
    }

    public static Intent createComandIntent(Context context, String command) {
        Intent intent = new Intent(getAgooCommand(context));
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", command);
        return intent;
    }
}
