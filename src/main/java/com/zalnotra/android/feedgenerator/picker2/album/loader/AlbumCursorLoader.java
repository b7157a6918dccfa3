/*
 * Builds the cursor for the album list: a synthetic "All" row with the total image count and a
 * cover path comes first, followed by one row per bucket. On API 29 and later it queries every
 * non-empty image row and groups the rows by bucket in memory. Below API 29 it has the provider
 * group the rows through a GROUP BY added to the selection, adds up the per-bucket counts, and
 * merges the "All" row in front of the provider cursor. Rows are sorted newest first, so the first
 * row seen for a bucket supplies its cover.
 */
package com.zalnotra.android.feedgenerator.picker2.album.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.SparseArray;

import androidx.loader.content.CursorLoader;

import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaAlbums;

public class AlbumCursorLoader extends androidx.loader.content.CursorLoader {

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    /**
     * Column layout of the rows this loader returns: _id, bucket_id, display name, cover path, and
     * "count" last as a string.
     */
    private static final String[] COLUMNS = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            "count" };

    /**
     * Used below API 29, where the provider computes one COUNT(*) per bucket group.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            "COUNT(*) AS count"};

    //the columns we all need when query images on android 10 and later
    private static final String[] PROJECTION_29 = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA};

    /**
     * Fills the single "?" in either selection, so only image media rows match.
     */
    private static final String[] SELECTION_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
    };

    public AlbumCursorLoader(Context context) {
        // Below API 29 the selection closes the provider's surrounding parenthesis and opens
        // "GROUP BY (bucket_id", which the provider then closes. Both branches skip zero-size
        // files, and the "datetaken DESC" sort makes the first row the newest image.
        super(context, QUERY_URI,
                (Build.VERSION.SDK_INT >= 29)? PROJECTION_29 : PROJECTION,
                (Build.VERSION.SDK_INT >= 29)? MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND "
                        +MediaStore.MediaColumns.SIZE+">0" :
                MediaStore.Files.FileColumns.MEDIA_TYPE+"=? AND "+MediaStore.MediaColumns.SIZE + ">0" + ") GROUP BY ("+ MediaStore.MediaColumns.BUCKET_ID,
                SELECTION_ARGS,
                "datetaken DESC");
    }

    @Override
    public Cursor loadInBackground() {
        // COUNT(*) AS count, bucket_id AS bucket_id, bucket_display_name
        Cursor cursor = super.loadInBackground();
        // Collects the "All" row and, on API 29 and later, every bucket row.
        MatrixCursor allAlbum = new MatrixCursor(COLUMNS);

        String coverPath = null;
        String bucketId = MediaAlbums.All_BUCKET_ID;
        int count = 0;

        if (Build.VERSION.SDK_INT >= 29) {
            // With no provider cursor, an empty cursor is returned, without even an "All" row.
            if (cursor == null) {
                return allAlbum;
            }

            //the sparse array keep order
            SparseArray<MediaAlbums> bucketWithCover = new SparseArray<>();

            // Each row adds one to its bucket and to the total, and the first row seen for a
            // bucket sets its name and cover. Example: rows from buckets 5, 9, 5 give bucket 5 a
            // count of 2, bucket 9 a count of 1, and a total of 3.
            while (cursor.moveToNext()) {

                //read the cursor in order to get the bucketIds and bucketNames;
                int bucketId1 = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                String dataPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));

                MediaAlbums currentAlbum = bucketWithCover.get(bucketId1);
                if (currentAlbum == null) {
                    currentAlbum = new MediaAlbums(String.valueOf(bucketId1), bucketName, dataPath, 0);
                    bucketWithCover.append(bucketId1, currentAlbum);
                }
                currentAlbum.addCaptureCount();
                count++;
            }


            // The newest image overall becomes the "All" cover; if the query returned no rows, no
            // "All" row is added.
            if (cursor.moveToFirst()) {

                coverPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                // The "All" row uses All_BUCKET_ID for both its _id and bucket_id columns.
                allAlbum.addRow(new String[]{MediaAlbums.All_BUCKET_ID, MediaAlbums.All_BUCKET_ID, "All", coverPath, String.valueOf(count)});

            }

            // SparseArray.valueAt walks its entries in ascending key order, so bucket rows come
            // out sorted by bucket id.
            for (int i = 0; i < bucketWithCover.size(); i++) {
                MediaAlbums item = bucketWithCover.valueAt(i);
                allAlbum.addRow(new String[]{item.getBucketId(), item.getBucketId(),
                        item.getBucketDisplayName(getContext()), item.getCoverPath(), String.valueOf(item.getCount())});
            }
            //end the query on android 10

        }
        else {

            // Here each row is already one bucket, so adding up the "count" column gives the
            // total; for example, groups of 4 and 6 give 10.
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    count += cursor.getInt(cursor.getColumnIndex("count"));
                }

                // The first group supplies the "All" cover path, and its _ID goes into the "All"
                // row's _id column while bucket_id stays All_BUCKET_ID.
                if (cursor.moveToFirst()) {
                    coverPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                }
            }

            allAlbum.addRow(new String[]{bucketId, MediaAlbums.All_BUCKET_ID, "All", coverPath, String.valueOf(count)});

            // The provider cursor is wrapped rather than copied, so it must stay open; closing the
            // merged cursor closes it.
            return new MergeCursor(new Cursor[]{allAlbum, cursor});

        }
        // On API 29 and later everything has been copied into allAlbum, so the source cursor can
        // be closed.
        cursor.close();
        return allAlbum;
    }
}
