/*
 * Drives the image-grid query for one album under loader id 201. The chosen album arrives as a
 * MediaAlbums parcelable under "ALBUM" in the Bundle, and its bucket id is remembered in
 * mCurrentBucketId. Each load result is turned into a list of MediaImage objects, with HEIF and
 * HEIC images skipped, before it reaches the callback. start must be called before reset or
 * restart, because both fetch the existing loader 201. restart skips reloading when the same
 * bucket is chosen again, while reset always reloads.
 */
package com.zalnotra.android.feedgenerator.picker2.album.loader;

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

public class ImageCursorHelper implements LoaderManager.LoaderCallbacks<Cursor> {

    private WeakReference<Activity> mWeakActivity;
    private LoaderCallback mLoaderCallback;
    private LoaderManager mLoaderManager;

    /**
     * Set only in onCreateLoader, which both the first load and each restartLoader go through.
     */
    private String mCurrentBucketId;

    public ImageCursorHelper(FragmentActivity activity, LoaderCallback callback) {
        mWeakActivity = new WeakReference<>(activity);
        this.mLoaderCallback = callback;
        mLoaderManager = activity.getSupportLoaderManager();
    }

    /**
     * A null Bundle or a missing "ALBUM" entry both mean the "All" album.
     */
    private String getBucketId(Bundle args) {
        if (null == args) {
            return MediaAlbums.All_BUCKET_ID;
        }

        MediaAlbums mediaAlbums = (MediaAlbums) args.getParcelable("ALBUM");
        if (null == mediaAlbums) {
            return MediaAlbums.All_BUCKET_ID;
        }
        return mediaAlbums.getBucketId();
    }

    /**
     * Compares MIME types exactly and case-sensitively.
     */
    private static boolean isHeif(String mimeType) {
        if (mimeType == null) {
            return false;
        }

        switch (mimeType) {
            case "image/heic":
            case "image/heif":
            case "image/heif-sequence":
            case "image/heic-sequence":
                return true;
            default:
                return false;
        }
    }

    public void destory() {
        destory(201);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Remembered here so that restart can tell whether the chosen album actually changed.
        mCurrentBucketId = getBucketId(args);

        return ImageCursorLoader.newInstance(mWeakActivity.get(), mCurrentBucketId);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mWeakActivity.get() == null) {
            return;
        }
        mLoaderCallback.onLoaderReset();
    }

    public void reset(Bundle args) {
        String bucketId = getBucketId(args);
        // Points the existing loader at the new bucket, then restarts it so the grid reloads even
        // when the bucket is unchanged.
        ImageCursorLoader loader = (ImageCursorLoader) mLoaderManager.<android.database.Cursor>getLoader(201);
        loader.updateLoaderByBucketId(bucketId);
        mLoaderManager.restartLoader(201, args, this);
    }

    public void restart(Bundle args) {
        String newBucketId = getBucketId(args);

        // Compares ignoring case; an empty id is never treated as unchanged, so it always reloads.
        if (!TextUtils.isEmpty(newBucketId) && newBucketId.equalsIgnoreCase(mCurrentBucketId)) {
            // doesn't need restart the query loader if bucket id are the same
            return;
        }

        ImageCursorLoader loader = (ImageCursorLoader) mLoaderManager.<android.database.Cursor>getLoader(201);
        loader.updateLoaderByBucketId(newBucketId);
        mLoaderManager.restartLoader(201, args, this);
    }

    public void start(Bundle args) {
        start(args, 201);
    }

    public void destory(int id) {
        // Removing the loader also stops any further results for that id from reaching this
        // helper.
        mLoaderManager.destroyLoader(id);
        mLoaderCallback = null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mWeakActivity.get() == null) {
            return;
        }

        if (data == null) {
            return;
        }

        // Rewinds first, because ImageCursorLoader can deliver the same cursor again after it has
        // been read to the end.
        data.moveToPosition(-1);

        List<MediaImage> sourceData = new ArrayList<>();
        while (data.moveToNext()) {
            MediaImage image = MediaImage.valueOf(data);

            // 跳过 heif/heic 类型的图片
            if(isHeif(image.getMimeType())) {
                continue;
            }

            sourceData.add(image);
        }

        mLoaderCallback.onLoadFinished(sourceData);
    }

    public void start(Bundle args, int id) {
        // If a loader with this id already exists, initLoader keeps it and does not use the new
        // args.
        mLoaderManager.initLoader(id, args, this);
    }

    public interface LoaderCallback {
        void onLoadFinished(List<MediaImage> mediaImages);

        void onLoaderReset();
    }

}
