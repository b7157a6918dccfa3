package dx;

import android.content.Context;
import android.content.Intent;

/**
 * Intent helpers for the phone makers' permission screens.
 */
public class AliyunOssFileManager {

    /** True when some installed activity answers the intent. */
    public static boolean canHandle(Context context, Intent intent) {
        return intent != null && context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** ColorOS's list of apps allowed to start by themselves. */
    public static Intent getColorOsIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
