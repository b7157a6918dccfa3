/*
 * Runs AlbumCursorLoader through the activity's LoaderManager under loader id 1 and forwards its
 * results to a LoaderCallback. startLoading must come first, because the loader callbacks use the
 * listener it stores.
 */
package com.taobao.android.pissarro.album.loader;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;

/**
 * 查询的相册
 */

public class AlbumLoaderHelper implements LoaderManager.LoaderCallbacks<Cursor>{

  /**
   * Held weakly so the helper does not keep the activity alive; results are dropped once it has
   * been collected.
   */
  public WeakReference<FragmentActivity> activityRef;

  public LoaderCallback callback;

  public LoaderManager loaderManager;


  /**
   * Construct instance of AlbumLoaderHelper, with {@link LoaderManager}
   */
  public AlbumLoaderHelper(FragmentActivity activity) {
    activityRef = new WeakReference<>(activity);
    loaderManager = activity.getSupportLoaderManager();
  }

  public void destroy() {
    // Id 1 matches the id that startLoading passes to initLoader.
    loaderManager.destroyLoader(1);
    callback = null;
  }

  @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

    if (activityRef.get() == null ) {
      return;
    }
    callback.onLoadFinished(data);
  }

  public void startLoading(LoaderCallback featchDataListener) {
    callback = featchDataListener;
    // initLoader reuses an existing loader with id 1 if one exists, so a repeat call rebinds the
    // callbacks instead of starting a new query.
    loaderManager.initLoader(1, null, this);
  }

  @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    return new AlbumCursorLoader(activityRef.get());
  }

  @Override public void onLoaderReset(Loader<Cursor> loader) {
    if (activityRef.get() == null) {
      return;
    }
    callback.onLoaderReset();
  }

  public interface LoaderCallback {
    void onLoadFinished(Cursor data);
    void onLoaderReset();
  }
}
