package shared.seller.app.core.kit.base.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Intents for the app's named entry pages. "splash" is the launcher activity.
 */
public final class IntentFactory {

    private IntentFactory() {
    }

    /** The intent that opens the named page with the extras given, or null for an unknown page. */
    public static Intent createIntent(Context context, String page, Bundle extras) {
        if (!"splash".equals(page)) {
            return null;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null && extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
