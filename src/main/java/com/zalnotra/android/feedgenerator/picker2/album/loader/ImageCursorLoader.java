/*
 * Queries the device's non-empty images, newest first, either for all albums or for one bucket.
 * The static helpers build a selection string and its argument array as a matched pair, and
 * updateLoaderByBucketId uses the same pair to point an existing loader at another bucket. The
 * last delivered cursor is kept so that the loader does not query again on a restart when nothing
 * has changed.
 */
package com.zalnotra.android.feedgenerator.picker2.album.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaAlbums;

public class ImageCursorLoader extends androidx.loader.content.CursorLoader {
    /**
     * The last cursor handed out by deliverResult; once it is set, onStartLoading does not run a
     * fresh query.
     */
    private Cursor tempCursor;
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT};

    private static final String[] SELECTION_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
    };

    public ImageCursorLoader(Context context, String selection, String[] selectionArgs) {
        super(context, QUERY_URI, PROJECTION, selection, selectionArgs, getSortString());
    }

    /**
     * This must match getSelectionByBucket: one argument for "All", or two for a single bucket.
     * For example, bucket "123" gives the image type and "123".
     */
    public static String[] getSelectionArgsByBucketId(String bucketId) {
        if(MediaAlbums.All_BUCKET_ID.equals(bucketId)) {
            return SELECTION_ARGS;
        } else {
            return new String[] { String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    bucketId };
        }
    }

    /**
     * The placeholders match getSelectionArgsByBucketId in number and order. Bucket "123" gives
     * "media_type=? AND bucket_id=? AND _size>0".
     */
    public static String getSelectionByBucket(String bucketId) {
        if (MediaAlbums.All_BUCKET_ID.equals(bucketId)) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE+">0";
        }else {
            return MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.BUCKET_ID + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";
        }
    }

    /**
     * Builds a loader whose selection and arguments come from the same bucket id, so the two
     * cannot drift apart.
     */
    public static CursorLoader newInstance(Context context, String bucketId) {
        return new ImageCursorLoader(context, getSelectionByBucket(bucketId), getSelectionArgsByBucketId(bucketId));
    }

    @Override
    public void onStartLoading() {
        // Once a cursor has been delivered, restarting the screen reuses it instead of querying
        // again, unless the images changed while stopped. restartLoader builds a new instance, so
        // that path still loads.
        if (tempCursor != null) {
            if (takeContentChanged()) {
                forceLoad();
            }
            return;
        }
        super.onStartLoading();
    }

    public void updateLoaderByBucketId(String bucketId) {
        // Changes the query for the next load only; the current cursor is not touched.
        setSelection(getSelectionByBucket(bucketId));
        setSelectionArgs(getSelectionArgsByBucketId(bucketId));
    }

    @Override
    public void deliverResult(Cursor data) {
        // Keeps the cursor so that onStartLoading can detect that a result already exists.
        tempCursor = data;
        super.deliverResult(data);
    }

    /**
     * Newest first, by the date the photo was taken.
     */
    public static String getSortString() {
        return "datetaken DESC";
    }
}
