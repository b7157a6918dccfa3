package app.toast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.global.seller.center.container.h5.H5Activity;
import com.global.seller.center.container.h5.WebViewActivity;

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

    /** The mini-app id the page was opened with (its "appId" extra), or null. */
    public static String getAppId(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        return intent == null ? null : intent.getStringExtra("appId");
    }

    /** Whether the activity is one of the app's web containers, which show pages of other apps. */
    public static boolean isContainerActivity(Activity activity) {
        return activity instanceof H5Activity || activity instanceof WebViewActivity;
    }
}
