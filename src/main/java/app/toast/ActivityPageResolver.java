package app.toast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The page an activity shows, as the path of the navigation URL that opened it ("/order_v3").
 */
public class ActivityPageResolver {

    public static String getPageUrl(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        Uri data = intent == null ? null : intent.getData();
        return data == null ? null : data.getPath();
    }

    public static String resolvePage(Activity activity) {
        return getPageUrl(activity);
    }
}
