/*
 * Builds a VideoInfo for a local file path on the AsyncTask background thread, reading width,
 * height, duration and rotation through MediaMetadataRetriever. The result is null for a path that
 * TPVideoUtil.videoIsReadable rejects, an empty file, non-positive dimensions, or an aspect ratio
 * other than 1:1, 9:16 or 16:9. Any exception thrown along the way is logged by doInBackground,
 * which then also returns null.
 */
package com.zalnotra.android.videoproduction.features.clip;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Log;

import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.utils.TPVideoUtil;

import java.io.File;

public class GetLocalVideoInfo extends AsyncTask<String, Void, VideoInfo> {

    private static final String TAG = "TrackMetadata1";

    /**
     * it's must run in background thread
     */
    private VideoInfo doCreateVideoInfo(String path) throws Throwable {
        if (!TPVideoUtil.videoIsReadable(path)) {
            return null;
        }
        File file = new File(path);
        long size = file.length();
        MediaMetadataRetriever metadataRetriever = null;
        int width, height;
        long duration;
        int rotation;
        int ratioType;
        // The retriever is released in finally even when a metadata value is missing or not
        // numeric and parsing throws.
        try {
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(path);
            width = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            duration = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            rotation = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } finally {
            if (metadataRetriever != null) {
                metadataRetriever.release();
            }
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        // The ratio uses the stored width and height, not the rotated display size. For example,
        // 1080x1920 gives 0.5625 and ratioType 0, 1920x1080 gives about 1.7778 and ratioType 2,
        // and 720x720 gives 1. With a tolerance of 1e-4, 854x480 (about 1.7792) misses the 16:9
        // value and is rejected.
        double ratio = (double) width * 1.0d / (double) height;
        if (Math .abs(ratio - 1) < 1e-4) {
            ratioType = 1;
        } else if (Math.abs(ratio - 0.5625) < 1e-4) {
            ratioType = 0;
        } else if (Math.abs(ratio - 1.7777777777777777) < 1e-4) {
            ratioType = 2;
        } else {
            ratioType = -1;
        }
        if (ratioType == -1) {
            Log.w(TAG, "Local video with ratio: " + ratio + " not support");
            return null;
        }

        long clipDuration = duration;
        if (new File(path).length() == 0) {
            return null;
        }
        VideoInfo info = new VideoInfo(path);
        info.setTime(0);
        info.setDuration(clipDuration);
        info.setWidth(width);
        info.setHeight(height);
        info.setRatioType(ratioType);
        info.setRotation(rotation);

        return info;
    }

    @Override
    public VideoInfo doInBackground(String... strings) {
        // Only the first argument is read, so execute has to be given at least one path.
        String path = strings[0];
        try {
            return doCreateVideoInfo(path);
        } catch (Throwable e) {
            Log.d(TAG, "", e);
        }

        return null;
    }
}
