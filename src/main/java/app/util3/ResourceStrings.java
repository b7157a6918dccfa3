package app.util3;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;

import app.context.AppContext2;

/**
 * Reads the mini-app container's strings, from the given context or the application's.
 */
public final class ResourceStrings {

    private ResourceStrings() {
    }

    public static String getString(int resId) {
        return getString(AppContext2.getContext(), resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** A page reads the application's strings. */
    public static String getString(Page page, int resId) {
        return getString(resId);
    }
}
