package shared.router.core.state;

import android.app.Activity;

import com.sc.lazada.app.lifecycle.GlobalActivityManager;

import java.util.ArrayList;

/**
 * Clears the app's screen state before a restart: every open activity is finished.
 */
public final class AppStateCleaner {

    private AppStateCleaner() {
    }

    public static void clear() {
        for (Activity activity : new ArrayList<>(GlobalActivityManager.getInstance().getCreatedActivities())) {
            activity.finish();
        }
    }
}
