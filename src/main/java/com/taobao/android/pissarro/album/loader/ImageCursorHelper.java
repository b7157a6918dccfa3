package com.taobao.android.pissarro.album.loader;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaAlbums;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询的图片数据
 */

public class ImageCursorHelper implements LoaderManager.LoaderCallbacks<Cursor> {

  /**
   * Exact, case-sensitive match, and null is not HEIC. Images with these types are left out of the
   * list passed to the callback.
   */
  public static boolean isHeicMimeType(String mimeType){
    if (mimeType == null){
      return false;
    }
    switch (mimeType) {
      case "image/heic":
      case "image/heif":
      case "image/heif-sequence":
      case "image/heic-sequence":
        return true;
    }

    return false;

  }

  public String currentBucketId;

  public WeakReference<Activity> activityRef;

  /**
   * 图片回调控制器
   */
  public LoaderCallback callback;

  public LoaderManager loaderManager;


  /**
   * 图片的media loader id
   */
  private static final int IMAGE_CURSOR_LOADER_ID = 201;

  /**
   * Construct instance of ImageCursorHelper, with {@link LoaderManager}
   */
  public ImageCursorHelper(FragmentActivity activity, LoaderCallback callback) {
    activityRef = new WeakReference<>(activity);
    this.callback = callback;
    loaderManager = activity.getSupportLoaderManager();
  }

  public void destroy() {
    this.destroyLoader(IMAGE_CURSOR_LOADER_ID);
  }

  public void destroyLoader(int loaderId) {
    loaderManager.destroyLoader(loaderId);
    callback = null;
  }

  /**
   * A missing bundle, or a bundle without an "ALBUM" parcelable, means the "All" album.
   */
  public final String getBucketIdFromBundle(Bundle bundle) {

    if (bundle == null) {
      return MediaAlbums.All_BUCKET_ID;
    }

    final MediaAlbums album = bundle.getParcelable("ALBUM");
    if(album == null) {
      return MediaAlbums.All_BUCKET_ID;
    }
    return album.getBucketId();
  }

  @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    if (activityRef.get() != null && data != null) {
      // Rewinds first, because the loader can deliver a cursor that was already read to the end.
      // Without this the list would come out empty.
      data.moveToPosition(-1);
      final List<MediaImage> files = new ArrayList<>();
      while (data.moveToNext()) {
        MediaImage mediaImage = MediaImage.valueOf(data);
        if(isHeicMimeType(mediaImage.getMimeType())){
          continue;
        }
        files.add(mediaImage);
      }
      callback.onLoadFinished(files);
    }
  }

  public void changeAlbum(Bundle args) {
    String bucketId = getBucketIdFromBundle(args);
    // Skips the reload when the requested album equals the one recorded in onCreateLoader. An
    // empty id never matches, so it always reloads.
    if (!TextUtils.isEmpty(bucketId) && bucketId.equalsIgnoreCase(this.currentBucketId)) {
      // 准备切换的相册和现在的相册是同一个相册
      return;
    }
    ((ImageCursorLoader)loaderManager.<Cursor>getLoader(IMAGE_CURSOR_LOADER_ID)).updateLoaderByBucketId(bucketId);
    // The loader fetched and cast before this restart must already exist, so startLoading has to
    // run before changeAlbum.
    loaderManager.restartLoader(IMAGE_CURSOR_LOADER_ID, args, this);
  }

  public void startLoading(Bundle data) {
    startLoader(data, IMAGE_CURSOR_LOADER_ID);
  }

  public void startLoader(Bundle data, int loaderId) {
    loaderManager.initLoader(loaderId, data, this);
  }

  @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Recorded so that changeAlbum can recognise a repeated request for the same album.
    currentBucketId = getBucketIdFromBundle(args);
    return ImageCursorLoader.newInstance(activityRef.get(), currentBucketId);
  }

  @Override public void onLoaderReset(Loader<Cursor> loader) {
    if (activityRef.get() == null) {
      return;
    }
    callback.onLoaderReset();
  }

  public interface LoaderCallback {
    void onLoadFinished(List<MediaImage> images);

    void onLoaderReset();
  }
}
