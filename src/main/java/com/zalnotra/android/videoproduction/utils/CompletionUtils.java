/*
 * Builds a VideoInfo for a local video file from metadata read with MediaMetadataRetriever. It
 * returns null when the file is unreadable, has no positive size, matches none of five aspect
 * ratios, or is empty on disk. Width, height, duration and rotation are read in one pass and the
 * retriever is released. The aspect ratio is then classified before the object is filled.
 */
package com.zalnotra.android.videoproduction.utils;

import android.media.MediaMetadataRetriever;

import com.zalnotra.android.videoproduction.features.album.VideoInfo;

import java.io.File;

public class CompletionUtils {

    public static VideoInfo doCreateVideoInfo(final String videoPath) throws Throwable {
        VideoInfo vi = null;
        if (!TPVideoUtil.videoIsReadable(videoPath)) {
            return null;
        }

        new File(videoPath).length();

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        int width = 0;
        int height = 0;
        long duration = 0;
        int rotation = 0;
        // A missing or non-numeric metadata value makes a parse call throw; the finally block
        // still releases the retriever, and the exception reaches the caller.
        try {
            mmr.setDataSource(videoPath);

            width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            rotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } finally {
            mmr.release();
        }
        if (width <= 0 || height <= 0) {
            return vi;
        }
        // Width and height are used as stored, without applying rotation, so a 1920x1080 file with
        // rotation 90 gives 1.78 and is classed as type 2.
        double width_height = width * 1.0 / (double)height ;

        // ratio types: 0 = 9:16, 1 = 1:1, 2 = 16:9, 3 = 3:4, 4 = 4:3, -1 = unsupported
        int ratioType;
        // Each window is ±0.023 around its target and no two windows overlap; e.g. 1080x1920 gives
        // 0.5625 (type 0) and 720x960 gives 0.75 (type 3).
        if (Math.abs(width_height - 1.0) < 0.023) {
            ratioType = 1;
        } else if (Math.abs(width_height - (9.0 / 16.0)) < 0.023) {
            ratioType = 0;
        } else if (Math.abs(width_height - (16.0 / 9.0)) < 0.023) {
            ratioType = 2;
        } else if (Math.abs(width_height - (3.0 / 4)) < 0.023) {
            ratioType = 3;
        } else if (Math.abs(width_height - (4.0 / 3)) < 0.023) {
            ratioType = 4;
        } else {
            ratioType = -1;
        }

        if (ratioType == -1) {
            return vi;
        }

        if (new File(videoPath).length() == 0) {
            return vi;
        }

        vi = new VideoInfo(videoPath);
        vi.setTime(0);
        vi.setDuration(duration);
        vi.setWidth(width);
        vi.setHeight(height);
        vi.setRatioType(ratioType);
        vi.setRotation(rotation);
        vi.setSrcFrom(1);
        return vi;
    }
}
