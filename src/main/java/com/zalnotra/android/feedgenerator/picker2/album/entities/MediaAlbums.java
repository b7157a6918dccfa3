/*
 * Describes one gallery folder as the picker's album list shows it. A row from a media-store query
 * becomes an instance through valueOf, and the instance travels between screens as a Parcelable.
 * Only the picture count can change after construction, so an album can count a picture just taken
 * with the camera. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.zalnotra.android.feedgenerator.picker2.album.entities;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * A gallery folder: its bucket, name, cover picture and number of pictures. All_BUCKET_ID stands for all of
 * them together.
 */
public class MediaAlbums implements Parcelable {

    /**
     * Held as the string "-1" so it can be compared with the string bucket ids that valueOf reads
     * from the cursor.
     */
    public static final String All_BUCKET_ID = String.valueOf(-1);

    private final String bucketId;
    private final String bucketDisplayName;
    private final String coverPath;
    /**
     * Not final, unlike the other fields, because addCaptureCount raises it after construction.
     */
    private int count;

    public MediaAlbums(String bucketId, String bucketDisplayName, String coverPath, int count) {
        this.bucketId = bucketId;
        this.bucketDisplayName = bucketDisplayName;
        this.coverPath = coverPath;
        this.count = count;
    }

    /** The album of the cursor's current row: bucket id, bucket name, data and count columns. */
    public static MediaAlbums valueOf(Cursor cursor) {
        // The query behind the cursor must supply a column named "count". getColumnIndexOrThrow
        // throws IllegalArgumentException for any missing column, so a cursor without it fails
        // here and does not yield an album with a zero count.
        return new MediaAlbums(
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)),
                cursor.getInt(cursor.getColumnIndexOrThrow("count")));
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketDisplayName(Context context) {
        return bucketDisplayName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getCount() {
        return count;
    }

    /**
     * Adds exactly one per call, for example 12 becomes 13, so the shown total can include a
     * picture just captured.
     */
    public void addCaptureCount() {
        count++;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; reordering either side alone would
     * mix up the strings and the count.
     */
    protected MediaAlbums(Parcel in) {
        bucketId = in.readString();
        bucketDisplayName = in.readString();
        coverPath = in.readString();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bucketId);
        dest.writeString(bucketDisplayName);
        dest.writeString(coverPath);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaAlbums> CREATOR = new Creator<MediaAlbums>() {
        @Override
        public MediaAlbums createFromParcel(Parcel in) {
            return new MediaAlbums(in);
        }

        @Override
        public MediaAlbums[] newArray(int size) {
            return new MediaAlbums[size];
        }
    };
}
