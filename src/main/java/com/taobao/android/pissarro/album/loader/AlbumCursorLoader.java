/*
 * Loads the album list for an image picker from the external MediaStore files table. It keeps only
 * image rows with a size above zero, newest DATE_TAKEN first. Below Android Q the query itself
 * groups rows by bucket and counts them, and mergeBucketsFromCounts copies each grouped row. On Q
 * and above every image row comes back, and mergeBucketsByCounting counts and de-duplicates
 * buckets in memory. Both paths emit rows shaped by ALBUM_PROJECTION, with a synthetic "All" album
 * keyed by MediaAlbums.All_BUCKET_ID placed before the per-bucket rows.
 */
package com.taobao.android.pissarro.album.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.content.CursorLoader;

import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaAlbums;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 对MediaStore的相册的增强处理，可以得到相册的封面，并且可以使用同一个view展示，不需要区分。
 * 对相册按拍照时间排序。
 * 这里使用MediaStore.Files.getContentUri去获取媒体文件，
 * 只查询图片类型的文件，根据bucket_id进行分组，封面是时间最新的文件的Uri,
 * {@link MediaStore.Files.FileColumns#BUCKET_ID} 是MediaStore对文件所属相册的分组id
 */
public class AlbumCursorLoader extends CursorLoader {

  /**
   * Content URI of the external volume's files table, which holds every media type; the MEDIA_TYPE
   * selection narrows it to images.
   */
  public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

  /**
   * Column layout of every row the merge methods emit, in this order; "uri" and "count" are not
   * queried but filled in from getImageUri and the per-bucket count.
   */
  public static final String[] ALBUM_PROJECTION =
      new String[] {
          MediaStore.Files.FileColumns._ID,
          MediaStore.Files.FileColumns.BUCKET_ID,
          MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
          "uri",
          "count"
      };

  /**
   * The raw expression COUNT(*) AS count is passed as a column and, with the GROUP BY carried in
   * the below-Q selection, yields one row per bucket with its image count.
   */
  public static final String[] ALBUM_COUNT_PROJECTION =
      new String[] {
          MediaStore.Files.FileColumns._ID,
          MediaStore.Files.FileColumns.BUCKET_ID,
          MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
          MediaStore.Files.FileColumns.MEDIA_TYPE,
          MediaStore.Files.FileColumns.DATA,
          "COUNT(*) AS count",
      };

  public static final String[] MEDIA_PROJECTION =
      new String[] {
          MediaStore.Files.FileColumns._ID,
          MediaStore.Files.FileColumns.BUCKET_ID,
          MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
          MediaStore.Files.FileColumns.MEDIA_TYPE,
      };

  /**
   * 查询图片的条件参数
   */
  public static final String[] MEDIA_TYPE_ARGS =
      {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};

  public AlbumCursorLoader(Context context) {
    // The below-Q selection ends with a closing parenthesis and then opens GROUP BY (, so once the
    // provider wraps the selection in parentheses the query reads WHERE (media_type=? AND _size>0)
    // GROUP BY (bucket_id). MEDIA_TYPE_ARGS binds the single placeholder in either selection.
    super(context, FILES_URI, isBelowAndroidQ() ? ALBUM_COUNT_PROJECTION : MEDIA_PROJECTION,
        isBelowAndroidQ() ? BUCKET_SELECTION_4_ANDROID_Q : BUCKET_SELECTION,
        MEDIA_TYPE_ARGS,
        // 按拍照时间降序
        MediaStore.Files.FileColumns.DATE_TAKEN + " DESC");
  }


  public static boolean isBelowAndroidQ() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
  }

  /**
   * The cursor must have an _id column and be positioned on a row; the id is appended to the
   * images table URI.
   */
  public static Uri getImageUri(Cursor cursor) {
    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
  }

  /**
   * 只查询图片
   */
  private static final String BUCKET_SELECTION =
      // 图片类型
      MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" +
          // 并且文件的大小大于零
          " AND " +
          MediaStore.MediaColumns.SIZE + ">0";

  /**
   * Android Q 以下在查询条件里拼接 GROUP BY，按相册分组并统计数量
   */
  private static final String BUCKET_SELECTION_4_ANDROID_Q =
      // 图片类型
      MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" +
          // 并且文件的大小大于零
          " AND " +
          MediaStore.MediaColumns.SIZE + ">0)" +
          // 分组
          " GROUP BY (" +
          MediaStore.Files.FileColumns.BUCKET_ID;

  /**
   * Makes two passes: the first counts rows per bucket, the second emits one row per bucket. For
   * buckets A, B, A in sort order it yields All with count 3, then A with count 2 and B with count
   * 1.
   */
  @NonNull
  public final Cursor mergeBucketsByCounting(Cursor cursor) {
    MatrixCursor allCursor = new MatrixCursor(ALBUM_PROJECTION);

    int totalCount = 0;
    Uri topImageUri = null;
    HashMap<Long, Long> albumCounts = new HashMap<>();

    if (cursor != null) {
      while (cursor.moveToNext()) {
        long bucketID = cursor.getLong(
            cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
        Long count = albumCounts.get(bucketID);
        if (count == null) {
          count = 1L;
        } else {
          count++;
        }
        albumCounts.put(bucketID, count);
      }
    }

    MatrixCursor buckets = new MatrixCursor(ALBUM_PROJECTION);
    // moveToFirst rewinds after the counting pass; since rows are sorted by DATE_TAKEN descending,
    // the first row is the newest image and becomes the cover of All.
    if (cursor != null && cursor.moveToFirst()) {

      topImageUri = getImageUri(cursor);

      Set<Long> bucketsMet = new HashSet<>();
      do {
        long bucketID = cursor.getLong(
            cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
        // Only the first row met for a bucket, which is its newest image, is emitted; albumCounts
        // always holds the bucket here because the first pass saw every row.
        if (!bucketsMet.contains(bucketID)) {
          long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
          String name =
              cursor.getString(
                  cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
          Uri uri = getImageUri(cursor);
          long count = albumCounts.get(bucketID);
          buckets.addRow(
              new String[] {
                  Long.toString(id),
                  Long.toString(bucketID),
                  name,
                  uri.toString(),
                  String.valueOf(count)
              });
          bucketsMet.add(bucketID);
          totalCount += count;
        }
      } while (cursor.moveToNext());
    }

    // A null or empty cursor still yields the All row, with a null cover and count 0.
    allCursor.addRow(
        new String[] {
            MediaAlbums.All_BUCKET_ID,
            MediaAlbums.All_BUCKET_ID,
            "All",
            topImageUri == null ? null : topImageUri.toString(),
            String.valueOf(totalCount)
        });

    return new MergeCursor(new Cursor[] {allCursor, buckets});
  }

  /**
   * Each input row is already one bucket with its SQL count, so rows are copied as they are and
   * their counts are summed for All.
   */
  @NonNull
  public final Cursor mergeBucketsFromCounts(Cursor cursor) {
    MatrixCursor allCursor = new MatrixCursor(ALBUM_PROJECTION);
    int totalCount = 0;
    Uri topImageUri = null;

    MatrixCursor buckets = new MatrixCursor(ALBUM_PROJECTION);
    if (cursor != null) {
      while (cursor.moveToNext()) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        long bucketID = cursor.getLong(cursor.getColumnIndex("bucket_id"));
        String name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
        Uri uri = getImageUri(cursor);
        int count = cursor.getInt(cursor.getColumnIndex("count"));
        buckets.addRow(
            new String[] {
                Long.toString(id),
                Long.toString(bucketID),
                name,
                uri.toString(),
                String.valueOf(count)
            });
        totalCount += count;
      }

      // The cover of All is the image of the first grouped row.
      if (cursor.moveToFirst()) {
        topImageUri = getImageUri(cursor);
      }
    }

    allCursor.addRow(
        new String[] {
            MediaAlbums.All_BUCKET_ID,
            MediaAlbums.All_BUCKET_ID,
            "All",
            topImageUri == null ? null : topImageUri.toString(),
            String.valueOf(totalCount)
        });

    return new MergeCursor(new Cursor[] {allCursor, buckets});
  }

  /**
   * The merge methods copy values into MatrixCursors, so the returned MergeCursor does not
   * reference the queried cursor, which the finally block closes even if merging throws.
   */
  @Override public Cursor loadInBackground() {
    Cursor albums = super.loadInBackground();
    try {
      if (isBelowAndroidQ()) {
        return mergeBucketsFromCounts(albums);
      } else {
        return mergeBucketsByCounting(albums);
      }
    } finally {
      if (albums != null) {
        albums.close();
      }
    }
  }
}
