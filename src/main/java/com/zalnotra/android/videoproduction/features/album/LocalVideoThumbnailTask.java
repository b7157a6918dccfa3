/*
 * Fetches MediaStore mini thumbnails in the background for the entries of a VideoInfo list that
 * lack a usable bitmap. Each result is handed out through publishProgress as the entry's list
 * index (as a String) together with the bitmap. The ContentResolver is taken once in the
 * constructor and reused for every lookup.
 */
package com.zalnotra.android.videoproduction.features.album;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import java.util.List;

public class LocalVideoThumbnailTask extends AsyncTask<Void, Object, String>{

    private static final String TAG = "LocalVideoThumbnailTask";
    public ContentResolver mContentResolver;
    private final List<VideoInfo> videoInfos;

    private static final String VIDEO_THUMBNAIL_PATH_SELECTION =
            MediaStore.Video.Thumbnails.KIND + " = " + MediaStore.Video.Thumbnails.MINI_KIND + " AND " +
                    MediaStore.Video.Thumbnails.VIDEO_ID + " = ?";

    private static final String[] VIDEO_PATH_PROJECTION = { MediaStore.Video.Thumbnails.DATA,
            MediaStore.Video.Thumbnails.VIDEO_ID };

    public LocalVideoThumbnailTask(Context ctx, List<VideoInfo> infos) {
        videoInfos = infos;
        mContentResolver = ctx.getContentResolver();
    }

    @Override
    public String doInBackground(Void... params) {
        for (int i = 0; i < videoInfos.size(); i++) {
            // Checked before each entry, so a cancelled task stops without fetching any further
            // thumbnails.
            if(isCancelled()){
                break;
            }
            VideoInfo info = videoInfos.get(i);
            // Entries whose bitmap is present and not recycled are skipped, so published indices
            // can have gaps. The bitmap sent may be null when the lookup failed.
            if (info.getThumbnails() == null || info.getThumbnails().isRecycled()) {
                Bitmap bmp = getThumbnailNoThrow(mContentResolver, info.videoId);
                publishProgress(String.valueOf(i), bmp);
            }
        }
        return null;
    }


    /**
     * Logs and swallows any Throwable, returning null, so one bad video does not end the loop over
     * the remaining entries.
     */
    private Bitmap getThumbnailNoThrow(ContentResolver cr,long videoId){
        try {
            return getThumbnail(cr,videoId);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG,"",e);
            return null;
        }
    }

    private Bitmap getThumbnail(ContentResolver cr,long videoId) throws Throwable{
        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                cr, videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
        return bitmap;
    }
}
