/*
 * Reads a video's duration through MediaMetadataRetriever, turning any failure into 0, and tests
 * whether a path names an existing file.
 */
package app.media.video.common.util;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

public class VideoFileUtils {
    /**
     * The video's length in milliseconds, or 0 when it can't be read.
     */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // The retriever is released on every path, even after an early return; a failure while
            // releasing is swallowed so it cannot replace the duration already being returned.
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
            }
        }
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }
}
