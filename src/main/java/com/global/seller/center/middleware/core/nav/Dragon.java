package com.global.seller.center.middleware.core.nav;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

/**
 * The app's navigator: a URI opens the activity of this app whose intent filter takes it.
 */
public class Dragon {

    private static final Configuration CONFIGURATION = new Configuration();

    public static Configuration configuration() {
        return CONFIGURATION;
    }

    public static Navigation navigation(Context context, Uri uri) {
        return new Navigation(context, uri);
    }

    public static Navigation navigation(Context context, NavUri navUri) {
        return new Navigation(context, navUri.build());
    }

    public static Navigation navigation(Context context, String url) {
        return new Navigation(context, Uri.parse(url));
    }

    public static boolean goToTargetActivity(Context context, String url, Bundle extras) {
        return navigation(context, url).bundle(extras).start();
    }

    /**
     * The intent that would open the URL, without starting it; the source name and tag are put in
     * as extras.
     */
    public static Intent goToTargetActivityIntentNoView(Context context, String url, Bundle extras, String sourceName, String sourceTag) {
        Intent intent = navigation(context, url).bundle(extras).getIntent();
        if (intent != null) {
            intent.putExtra("sourceName", sourceName);
            intent.putExtra("sourceTag", sourceTag);
        }
        return intent;
    }

    /** A view intent for the URI, bound to the activity of this app that takes it; null if none does. */
    public static Intent resolve(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        if (found == null || found.isEmpty()) {
            return null;
        }
        return intent.setComponent(new ComponentName(context.getPackageName(), found.get(0).activityInfo.name));
    }
}
