/*
 * Runs the album query through the activity's LoaderManager under loader id 1. start stores the
 * callback and then calls initLoader, so the callback is in place before any result arrives.
 * Results and resets are forwarded to the callback only while the activity is still reachable.
 * destory removes the loader and drops the callback.
 */
package com.zalnotra.android.feedgenerator.picker2.album.loader;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;

public class AlbumLoaderHelper implements LoaderManager.LoaderCallbacks<Cursor> {

    private LoaderManager mLoaderManager;
    /**
     * A weak reference, so the helper keeps no hold on the activity once it is gone.
     */
    private WeakReference<FragmentActivity> mWeakActivity;
    private LoaderCallback mLoaderCallback;

    public AlbumLoaderHelper(FragmentActivity activity) {
        mWeakActivity = new WeakReference<>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
    }

    public void destory() {
        // Uses the same id 1 as start, so this removes that loader.
        mLoaderManager.destroyLoader(1);
        mLoaderCallback = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Builds the album loader from the activity as it is at creation time.
        return new AlbumCursorLoader(mWeakActivity.get());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mWeakActivity.get() == null) {
            return;
        }
        mLoaderCallback.onLoaderReset();
    }

    public void start(LoaderCallback callback) {
        this.mLoaderCallback = callback;
        mLoaderManager.initLoader(1, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mWeakActivity.get() == null) {
            return;
        }
        mLoaderCallback.onLoadFinished(data);
    }

    public interface LoaderCallback {
        void onLoadFinished(Cursor data);

        void onLoaderReset();
    }
}
