/*
 * Carries one request from a URI to an Intent and then to a started activity. getIntent runs the
 * request interceptors in order and resolves the URI within this app's own package. When nothing
 * matches, it tries the H5/Weex observer and then the not-found observer. It then runs the target
 * interceptors and copies extras, query parameters and flags onto the intent. startForResult picks
 * the fragment, the activity or a plain startActivity. A missing screen, and a RuntimeException
 * while starting, both go to the configured exception observer.
 */
package com.global.seller.center.middleware.core.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.zalnotra.nav.H5OrWeexObserver;
import com.zalnotra.nav.NaviExceptionObserver;
import com.zalnotra.nav.TargetNotFoundObserver;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One navigation: the URI, its flags and extras, started through Dragon's configuration
 * (request interceptors, then the app's activity whose intent-filter takes the URI, then the
 * observers when none does).
 */
public class Navigation {

    private final Context context;
    private Uri uri;
    /**
     * Shared by bundle(), Extra and every Chain built in getIntent; a later put with the same key
     * overwrites an earlier one.
     */
    private final Bundle extras = new Bundle();
    /**
     * Added last in getIntent, after any observer has swapped the intent, so they reach whichever
     * intent is returned.
     */
    private int flags;
    private Fragment fragment;

    Navigation(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public Navigation setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public Navigation addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public Navigation bundle(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    /**
     * startForResult then delivers the result to this fragment.
     */
    public Navigation setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public Navigation appendQueryParameter(String key, String value) {
        // Uri is immutable, so the field is replaced; a key appended twice appears twice in the
        // query.
        uri = uri.buildUpon().appendQueryParameter(key, value).build();
        return this;
    }

    public Extra thenExtra() {
        return new Extra();
    }

    public void start() {
        // Passing -1 makes startForResult take the plain startActivity branch.
        startForResult(-1);
    }

    /**
     * A negative request code starts without asking for a result.
     */
    public void startForResult(int requestCode) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            // A fragment only counts when a result is asked for; with a negative code it is
            // ignored.
            if (requestCode >= 0 && fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
                // context such as the application; without it startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (RuntimeException e) {
            // getIntent runs before the try, so errors from interceptors or observers still reach
            // the caller; only errors from starting the activity are caught here.
            onException(e);
        }
    }

    /**
     * The intent that start() would send, or null when an interceptor stops the request or no
     * screen takes the URI.
     */
    public Intent getIntent() {
        Configuration configuration = Dragon.configuration();
        Chain chain = new Chain(uri, extras);
        for (Interceptor interceptor : configuration.getRequestInterceptors()) {
            // Each interceptor receives the chain the previous one returned, so proceed(newUri,
            // ..) rewrites the URI for the interceptors after it. A null or stopped chain ends the
            // navigation without calling the exception observer.
            chain = interceptor.intercept(chain);
            if (chain == null || !chain.isProceed()) {
                return null;
            }
        }
        Uri target = chain.request();
        Intent intent = new Intent(Intent.ACTION_VIEW, target);
        // Restricting resolution to this package keeps other apps' activities from matching, so a
        // URI that no screen here takes goes to notFound.
        intent.setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            intent = notFound(configuration, target);
            if (intent == null) {
                onException(new ActivityNotFoundException("No screen for " + target));
                return null;
            }
        } else {
            // Making the intent explicit pins it to the resolved activity.
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            String scheme = target.getScheme();
            HttpTargetFoundObserver httpObserver = configuration.getHttpObservers();
            // Only http and https targets reach this observer; a non-null intent from it replaces
            // the resolved one, and null keeps it.
            if (httpObserver != null && ("http".equals(scheme) || "https".equals(scheme))) {
                Intent other = httpObserver.onHttpTargetFound(context, target, intent);
                if (other != null) {
                    intent = other;
                }
            }
        }
        for (Interceptor interceptor : configuration.getTargetInterceptors()) {
            // Target interceptors see the final intent's data, or the requested URI when that
            // intent has none. Their returned URI is not used; only whether the chain proceeds
            // counts.
            chain = interceptor.intercept(new Chain(intent.getData() != null ? intent.getData() : target, extras));
            if (chain == null || !chain.isProceed()) {
                return null;
            }
        }
        // Extras are added after the observers run, so a replacement intent still carries them.
        intent.putExtras(extras);
        // The URL's query parameters reach the screen as string extras (the scan page reads its
        // "tab" so); an extra given with the navigation keeps its value.
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            for (String key : data.getQueryParameterNames()) {
                // For example, with data ending "?tab=2" and no "tab" extra, the screen gets
                // tab="2" as a string; a tab set earlier with putInt stays an int.
                if (!extras.containsKey(key)) {
                    intent.putExtra(key, data.getQueryParameter(key));
                }
            }
        }
        intent.addFlags(flags);
        return intent;
    }

    private Intent notFound(Configuration configuration, Uri target) {
        String scheme = target.getScheme();
        H5OrWeexObserver h5Observer = configuration.getH5OrWeexObserver();
        // An unresolved http(s) URL goes first to the H5/Weex observer. A null from it, or any
        // other scheme, falls through to the not-found observer, whose null makes getIntent report
        // an ActivityNotFoundException.
        if (h5Observer != null && ("http".equals(scheme) || "https".equals(scheme))) {
            Intent intent = h5Observer.onH5OrWeex(context, target, true);
            if (intent != null) {
                return intent;
            }
        }
        TargetNotFoundObserver observer = configuration.getTargetNotFoundObservers();
        return observer == null ? null : observer.onTargetNotFound(context, target);
    }

    private void onException(Throwable t) {
        // With no observer configured, the error is dropped.
        NaviExceptionObserver observer = Dragon.configuration().getNaviExceptionObserver();
        if (observer != null) {
            observer.onNavExceptions(context, t);
        }
    }

    /**
     * The extras of this navigation.
     */
    public class Extra {

        public Extra putBoolean(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public Extra putInt(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        public Extra putLong(String key, long value) {
            extras.putLong(key, value);
            return this;
        }

        public Extra putString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Extra putStringArrayList(String key, ArrayList<String> value) {
            extras.putStringArrayList(key, value);
            return this;
        }

        public Extra putParcelable(String key, Parcelable value) {
            extras.putParcelable(key, value);
            return this;
        }

        public Extra putParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
            extras.putParcelableArrayList(key, value);
            return this;
        }

        public Extra putSerializable(String key, Serializable value) {
            extras.putSerializable(key, value);
            return this;
        }

        /**
         * Both start methods run the outer navigation, so thenExtra().putInt(..).start() needs no
         * way back to it.
         */
        public void start() {
            Navigation.this.start();
        }

        public void startForResult(int requestCode) {
            Navigation.this.startForResult(requestCode);
        }
    }
}
