/*
 * Keeps a pool of pre-inflated views for each layout id, so a later inflate for that id can return
 * a ready view instead of running LayoutInflater. preInflate builds size views and stores the list
 * under the resource id, replacing any list already there. inflate takes views from the front of
 * that list until it is empty, then falls back to fresh inflation. The single shared instance
 * guards the map with mLock, while the inflation itself runs outside the lock.
 */
package com.zalnotra.android.uiutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InflateHelper {
    private static volatile InflateHelper mInflateHelper= null;

    private final Object mLock = new Object();

    private HashMap<Integer, List<View>> mCahce = new HashMap<Integer, List<View>>(16);

    private InflateHelper() {

    }

    public static InflateHelper getInstance() {
        if (mInflateHelper == null) {
            synchronized (InflateHelper.class) {
                if (mInflateHelper == null) {
                    mInflateHelper = new InflateHelper();
                }
            }
        }

        return mInflateHelper;
    }

    public View inflate(Context context, int resource) {
        return inflate(context, resource, null, false);
    }

    public View preInflate(Context context, int resource) {
        return preInflate(context, resource, 1).get(0);
    }

    /**
     * Pooled views were inflated without being attached, so one is added to root only when
     * attachToRoot is true. In that case this returns the pooled view itself, whereas the
     * LayoutInflater path returns root.
     */
    public View inflate(Context context, int resource, ViewGroup root, boolean attachToRoot) {
        View res = null;

        synchronized (mLock) {
            if (mCahce.containsKey(resource)) {
                List<View> temp  = mCahce.get(resource);
                if (temp != null && temp.size() > 0) {
                    res = temp.remove(0);

                    // The key is dropped once its last view is taken, and also when its list is
                    // empty or null, so later calls go straight to inflation.
                    if(temp.size() == 0){
                        mCahce.remove(resource);
                    }
                } else {
                    mCahce.remove(resource);
                }
            }
        }

        if (res == null) {
            if ( root != null ) {
                res = LayoutInflater.from(context).inflate(resource, root, attachToRoot);
            } else {
                res = LayoutInflater.from(context).inflate(resource, null);
            }
        } else {
            if ( (root != null) && (attachToRoot == true) ) {
                root.addView(res);
            }
        }
        return res;
    }

    public View preInflate(Context context, int resource, ViewGroup root) {
        return preInflate(context, resource, 1, root).get(0);
    }

    public List<View> preInflate(Context context, int resource, int size) {
        return preInflate(context, resource, size, null);
    }

    /**
     * With size 0 an empty list is stored; inflate then removes that entry and inflates a fresh
     * view.
     */
    public List<View> preInflate(Context context, int resource, int size, ViewGroup root) {
        List<View> views = new ArrayList<View>(size);
        for (int index = 0; index < size; index++) {
            if ( root != null ) {
                // Inflating against root with attachToRoot false gives each view layout params
                // suited to root without adding it, so inflate can attach it later.
                views.add(LayoutInflater.from(context).inflate(resource, root, false));
            } else {
                views.add(LayoutInflater.from(context).inflate(resource, null));
            }
        }
        synchronized (mLock) {
            mCahce.put(resource, views);
        }
        return views;
    }
}
