// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): MediaAlbums, with only what the app calls.
package com.taobao.android.pissarro.album.entities;

import android.content.Context;

public enum MediaAlbums {
    ;

    public Object getBucketDisplayName(Context p0) { return null; }
    public Object getCount() { return null; }
    public Object getCoverUri() { return null; }
    public static String All_BUCKET_ID;
    public String getBucketId() { return null; }
    public static class All_BUCKET_ID {
    }

    public void putParcelable(android.os.Parcelable p0) { }
}
