package com.global.seller.center.middleware.core.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's router: a URI opens the activity whose intent-filter takes it.
 */
public final class Dragon {

    private static final Configuration CONFIGURATION = new Configuration();

    private Dragon() {
    }

    public static Configuration configuration() {
        return CONFIGURATION;
    }

    public static Navigation navigation(Context context, NavUri uri) {
        return new Navigation(context, uri.build());
    }

    public static Navigation navigation(Context context, String url) {
        return navigation(context, NavUri.get().url(url));
    }

    public static void goToTargetActivity(Context context, String url, Bundle bundle) {
        navigation(context, NavUri.get().url(url)).bundle(bundle).start();
    }

    /**
     * The intent that would open url (for a notification's pending intent), with the source
     * name and tag as extras; null when no screen takes it.
     */
    public static Intent goToTargetActivityIntentNoView(Context context, String url, Bundle bundle,
                                                        String sourceName, String sourceTag) {
        Bundle extras = new Bundle();
        if (bundle != null) {
            extras.putAll(bundle);
        }
        extras.putString("source_name", sourceName);
        extras.putString("source_tag", sourceTag);
        Intent intent = navigation(context, NavUri.get().url(url)).bundle(extras).getIntent();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
