package com.zalnotra.android.videoproduction.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import androidx.annotation.Nullable;

import java.io.IOException;

/** Reads a media file's metadata: its duration and its frames. */
public class MediaMetadataSupport {

    /** The file's duration in milliseconds, or defVal when it can't be read. */
    public static long getDurationMillis(String path, long defVal) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return MediaUtil.getMetadataL(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION, defVal);
        } catch (RuntimeException e) {
            return defVal;
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ignored) {
            }
        }
    }

    /** The frame near milliSecond (by option), scaled so its longer side is at most scaleLength. */
    @Nullable
    public static Bitmap getKeyFrame(String path, long milliSecond, int scaleLength, int option) {
        return MediaUtil.getKeyFrame(path, milliSecond, scaleLength, option);
    }
}
