/*
 * Builds loaders that list image rows of the external MediaStore files table, newest DATE_TAKEN
 * first, either across all albums or within one bucket. getSelectionByBucket and
 * getSelectionArgsByBucketId branch on the same test, so their results always agree in placeholder
 * count: one argument for the All album and two for a single bucket.
 */
package com.taobao.android.pissarro.album.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaAlbums;

/**
 * 按相册查询图片
 */
public class ImageCursorLoader extends CursorLoader {

  public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

  public static final String[] PROJECTION = new String[] {
      MediaStore.Files.FileColumns._ID,
      MediaStore.Files.FileColumns.DATA,
      MediaStore.Files.FileColumns.DISPLAY_NAME,
      MediaStore.Files.FileColumns.MIME_TYPE,
      MediaStore.MediaColumns.SIZE
  };

  /**
   * 查询图片的条件
   */
  public static final String[] MEDIA_TYPE_ARGS = {
      String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
  };

  /**
   * For All, only the image media type is bound; any other id becomes a second argument, matched
   * against bucket_id.
   */
  public static String[] getSelectionArgsByBucketId(String bucketId) {
    if (MediaAlbums.All_BUCKET_ID.equals(bucketId)) {
      return MEDIA_TYPE_ARGS;
    }
    return new String[] {
        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
        bucketId
    };
  }

  public ImageCursorLoader(Context context, String selection,
      String[] selectionArgs) {
    super(context, FILES_URI, PROJECTION,
        selection, selectionArgs, MediaStore.Files.FileColumns.DATE_TAKEN + " DESC");
  }

  public static String getSelectionByBucket(String bucketId) {
    if (MediaAlbums.All_BUCKET_ID.equals(bucketId)) {
      return BUCKET_SELECTION;
    }
    return BUCKET_SELECTION_4_ANY_BUCKET;
  }

  /**
   * Selection and arguments both come from the same bucket id, so the two placeholders of the
   * single-bucket selection receive their two values.
   */
  public static CursorLoader newInstance(Context context, String bucketId) {
    return new ImageCursorLoader(context, getSelectionByBucket(bucketId),
        getSelectionArgsByBucketId(bucketId));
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
   * 查询任意的相册
   */
  private static final String BUCKET_SELECTION_4_ANY_BUCKET =
      // 媒体类型是图片
      MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
          // 查询所有相册的时候不用这个条件
          + " AND " +
          // 分组id
          MediaStore.Files.FileColumns.BUCKET_ID + "=?" +
          // 并且文件的大小大于零
          " AND " +
          MediaStore.MediaColumns.SIZE + ">0";

  /**
   * Both setters must be called with the same bucket id; changing only one would leave the
   * placeholder count and the argument count out of step.
   */
  public void updateLoaderByBucketId(String bucketId) {
    this.setSelection(getSelectionByBucket(bucketId));
    this.setSelectionArgs(getSelectionArgsByBucketId(bucketId));
  }

}
