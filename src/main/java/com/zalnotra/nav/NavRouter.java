/*
 * Each of the four entry points returns a fresh Nav, which collects a URI, query parameters,
 * extras, flags and animations through chained calls. From these it builds an ACTION_VIEW intent
 * limited to this app's package. start resolves that intent to an activity, makes it explicit,
 * passes it through the registered hookers in order and then launches it from the given context.
 * The hookers are static and shared by all navigations; the singleton holds only a region string.
 */
package com.zalnotra.nav;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens the app's screens by URL: the activity of this app whose intent filter takes the URL. Hookers
 * registered first see each navigation and may stop it.
 */
public class NavRouter {

    private static final String TAG = "NavRouter";
    private static final NavRouter INSTANCE = new NavRouter();
    /**
     * Copy-on-write, so a hooker registered during a navigation does not disturb the loop over
     * them; registering the same hooker twice calls it twice.
     */
    private static final List<Navigation.NavHooker> PRIOR_HOOKERS = new CopyOnWriteArrayList<>();

    private String region;

    public static NavRouter getInstance() {
        return INSTANCE;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public static void registerPriorHooker(Navigation.NavHooker hooker) {
        // Null hookers are ignored, and hookers are called in the order they were registered.
        if (hooker != null) {
            PRIOR_HOOKERS.add(hooker);
        }
    }

    public static Navigation to(Context context, String url) {
        return new Nav(context, url);
    }

    public static Navigation from(Context context, String url) {
        return new Nav(context, url);
    }

    public static Navigation navigation(Context context, String url) {
        return new Nav(context, url);
    }

    public static Navigation navigate(Context context, String url) {
        return new Nav(context, url);
    }

    static final class Nav implements Navigation, Navigation.Extra {

        private final Context context;
        /**
         * Null when the url was null; then no intent is built, hasTarget is false and start only
         * logs.
         */
        private Uri.Builder uri;
        private final Bundle extras = new Bundle();
        private int flags;
        private int enterAnim;
        private int exitAnim;

        Nav(Context context, String url) {
            this.context = context;
            // buildUpon keeps the parsed URI editable, so query parameters can be appended until
            // the intent is built.
            this.uri = url == null ? null : Uri.parse(url).buildUpon();
        }

        @Override
        public Extra thenExtra() {
            // Returns the same object, so extras and navigation settings share one state and a
            // chain can switch between them.
            return this;
        }

        @Override
        public Navigation setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        @Override
        public Navigation transitionAnim(int enterResId, int exitResId) {
            this.enterAnim = enterResId;
            this.exitAnim = exitResId;
            return this;
        }

        @Override
        public Navigation setLimitH5(boolean limitH5) {
            return this;
        }

        @Override
        public Navigation setOutSideChain() {
            return this;
        }

        @Override
        public Navigation setJumpAplusIntereptor(boolean jumpAplusIntereptor) {
            return this;
        }

        @Override
        public Navigation appendQueryParameter(String paramKey, String paramValue) {
            // A null key, value or URI leaves the URI unchanged.
            if (uri != null && paramKey != null && paramValue != null) {
                uri.appendQueryParameter(paramKey, paramValue);
            }
            return this;
        }

        @Override
        public Intent getIntent(int requestCode) {
            if (uri == null) {
                return null;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
            // Limits resolution to this app's activities, so another app's filter for the same URL
            // is never chosen.
            intent.setPackage(context.getPackageName());
            // Extras are copied into the intent when it is built, so puts made afterwards do not
            // reach an intent already returned.
            intent.putExtras(extras);
            if (flags != 0) {
                intent.addFlags(flags);
            }
            return intent;
        }

        @Override
        public boolean hasTarget() {
            Intent intent = getIntent(-1);
            // True only when an activity of this app accepts the built intent.
            return intent != null && intent.resolveActivity(context.getPackageManager()) != null;
        }

        @Override
        public void start() {
            // -1 marks a start without a result and takes the plain startActivity branch below.
            startForResult(-1);
        }

        @Override
        public void startForResult(int requestCode) {
            Intent intent = getIntent(requestCode);
            ComponentName target = intent == null ? null : intent.resolveActivity(context.getPackageManager());
            if (target == null) {
                Log.w(TAG, "no screen for " + (uri == null ? null : uri.build()));
                return;
            }
            // Made explicit before the hookers run, so they see the chosen activity and it is the
            // one launched.
            intent.setComponent(target);
            for (Navigation.NavHooker hooker : PRIOR_HOOKERS) {
                // The first hooker returning false cancels the navigation, and later hookers are
                // not asked.
                if (!hooker.hook(context, intent)) {
                    return;
                }
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Only a request code of zero or more asks for a result.
                if (requestCode >= 0) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
                // Applied only when an animation was set; a zero id means no animation for that
                // side.
                if (enterAnim != 0 || exitAnim != 0) {
                    activity.overridePendingTransition(enterAnim, exitAnim);
                }
            } else {
                // Starting from a non-activity context needs a new task. No result can be asked
                // for here, and the animations are not applied.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public Extra putBoolean(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        @Override
        public Extra putByte(String key, byte value) {
            extras.putByte(key, value);
            return this;
        }

        @Override
        public Extra putShort(String key, short value) {
            extras.putShort(key, value);
            return this;
        }

        @Override
        public Extra putInt(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        @Override
        public Extra putLong(String key, long value) {
            extras.putLong(key, value);
            return this;
        }

        @Override
        public Extra putFloat(String key, float value) {
            extras.putFloat(key, value);
            return this;
        }

        @Override
        public Extra putDouble(String key, double value) {
            extras.putDouble(key, value);
            return this;
        }

        @Override
        public Extra putString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        @Override
        public Extra putCharSequence(String key, CharSequence value) {
            extras.putCharSequence(key, value);
            return this;
        }

        @Override
        public Extra putParcelable(String key, Parcelable value) {
            extras.putParcelable(key, value);
            return this;
        }

        @Override
        public Extra putSerializable(String key, Serializable value) {
            extras.putSerializable(key, value);
            return this;
        }

        @Override
        public Extra putExtras(Bundle bundle) {
            // A null bundle is ignored; keys that are already set are overwritten by the bundle's
            // values.
            if (bundle != null) {
                extras.putAll(bundle);
            }
            return this;
        }
    }
}
