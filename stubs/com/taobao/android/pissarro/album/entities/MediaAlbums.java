// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): an
// album (bucket) read from an album cursor row: id, bucket id, name, cover and count, in that order.
package com.taobao.android.pissarro.album.entities;

import android.content.Context;
import android.database.Cursor;

public class MediaAlbums {
    public static final String All_BUCKET_ID = "-1";

    private final String bucketId;
    private final String displayName;
    private final String coverUri;
    private final long count;

    private MediaAlbums(String bucketId, String displayName, String coverUri, long count) {
        this.bucketId = bucketId;
        this.displayName = displayName;
        this.coverUri = coverUri;
        this.count = count;
    }

    public static MediaAlbums valueOf(Cursor cursor) {
        return new MediaAlbums(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getLong(4));
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketDisplayName(Context context) {
        return displayName;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public long getCount() {
        return count;
    }
}
