package com.zalnotra.android.uiutils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

/**
 * Support pre--make Drawable Cache mechanism for better UI response speed
 * ** The method is tuned for repeated use of a Resource
 */
public class DrawableGetHelper {
    private static volatile DrawableGetHelper mHelper= null;

    private final Object mLock = new Object();

    private HashMap<Integer, Drawable> mDrawables = new HashMap<Integer, Drawable>(8);

    private DrawableGetHelper() {
    }

    /**
     * Double-checked locking. The volatile field makes the instance built under the class lock
     * visible to other threads.
     */
    public static DrawableGetHelper getInstance() {
        if (mHelper == null) {
            synchronized (DrawableGetHelper.class) {
                if (mHelper == null) {
                    mHelper = new DrawableGetHelper();
                }
            }
        }
        return mHelper;
    }

    /**
     * A pre-made drawable is handed out only once because it is removed from the cache; later
     * calls load a new one outside the lock. The result may be null.
     */
    public Drawable getDrawable(Context ctx, int id) {
        Drawable res = null;

        synchronized (mLock) {
            res = mDrawables.remove(id);
        }
        if( res == null ) {
            res = ContextCompat.getDrawable(ctx, id);
        }
        return res;
    }

    /**
     * A later call for the same id replaces a drawable nobody has claimed yet.
     */
    public void preDrawable(Context ctx, int id){
        Drawable drawable = ContextCompat.getDrawable(ctx, id);
        if (drawable != null) {
            synchronized (mLock){
                //one drawable just preDrawableGet once if use remove
                mDrawables.put(id, drawable);
            }
        }
    }
}
