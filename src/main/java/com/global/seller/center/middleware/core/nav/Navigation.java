package com.global.seller.center.middleware.core.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One navigation to a URI: the activity of this app whose intent filter takes the URI is started
 * with the given extras and flags. Request interceptors may change or stop it first; when no
 * activity takes it, the configured observers give the intent.
 */
public class Navigation {

    public static final String TAG = "Dragon";

    private final Context context;
    private Uri uri;
    private final Bundle extras = new Bundle();
    private int flags;
    private Fragment fragment;

    public Navigation(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public Navigation thenExtra() {
        return this;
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

    public Navigation putExtras(Bundle bundle) {
        return bundle(bundle);
    }

    /** The result goes to this fragment. */
    public Navigation setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public Navigation appendQueryParameter(String key, String value) {
        uri = uri.buildUpon().appendQueryParameter(key, value).build();
        return this;
    }

    public Navigation putString(String key, String value) { extras.putString(key, value); return this; }
    public Navigation putBoolean(String key, boolean value) { extras.putBoolean(key, value); return this; }
    public Navigation putInt(String key, int value) { extras.putInt(key, value); return this; }
    public Navigation putLong(String key, long value) { extras.putLong(key, value); return this; }
    public Navigation putSerializable(String key, Serializable value) { extras.putSerializable(key, value); return this; }
    public Navigation putParcelable(String key, Parcelable value) { extras.putParcelable(key, value); return this; }
    public Navigation putStringArrayList(String key, ArrayList<String> value) { extras.putStringArrayList(key, value); return this; }
    public Navigation putParcelableArrayList(String key, ArrayList<? extends Parcelable> value) { extras.putParcelableArrayList(key, value); return this; }

    /** The intent that starts the target, or null when there is none (or an interceptor stopped it). */
    public Intent getIntent() {
        Configuration config = Dragon.configuration();
        for (Interceptor interceptor : config.getRequestInterceptors()) {
            Chain chain = interceptor.intercept(new Chain(uri, extras));
            if (chain == null) {
                continue;
            }
            if (!chain.isProceed()) {
                return null;
            }
            uri = chain.request();
        }
        Intent intent = Dragon.resolve(context, uri);
        if (intent == null && config.getTargetNotFoundObservers() != null) {
            intent = config.getTargetNotFoundObservers().onTargetNotFound(context, uri);
        }
        if (intent == null && config.getHttpObservers() != null && isHttp(uri)) {
            intent = config.getHttpObservers().onHttpTargetFound(context, uri);
        }
        if (intent == null) {
            Log.w(TAG, "no page for " + uri);
            return null;
        }
        intent.putExtras(extras);
        intent.addFlags(flags);
        return intent;
    }

    static boolean isHttp(Uri uri) {
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }

    public boolean start() {
        return startForResult(-1);
    }

    public boolean startForResult(int requestCode) {
        Intent intent;
        try {
            intent = getIntent();
        } catch (RuntimeException e) {
            notifyException(e);
            return false;
        }
        if (intent == null) {
            return false;
        }
        try {
            if (fragment != null && requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity && requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            return true;
        } catch (RuntimeException e) {
            notifyException(e);
            return false;
        }
    }

    private void notifyException(RuntimeException e) {
        Log.e(TAG, "navigation to " + uri + " failed", e);
        if (Dragon.configuration().getNaviExceptionObserver() != null) {
            Dragon.configuration().getNaviExceptionObserver().onNavExceptions(context, e);
        }
    }
}
