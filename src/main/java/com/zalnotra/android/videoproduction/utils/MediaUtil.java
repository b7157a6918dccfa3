/*
 * Reads video files with MediaMetadataRetriever to get frames and metadata, and scales or saves
 * bitmaps. Each reading method makes its own retriever, sets the path as data source and releases
 * the retriever in a finally block, so no retriever outlives a call. Frames pass through
 * scaleBitmap, which caps the longer side. The getMetadata helpers turn missing or unparsable
 * values into a caller-given default, which lets getMediaFileInfo fill a MediaFormat without
 * failing on absent keys.
 */
package com.zalnotra.android.videoproduction.utils;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MediaUtil {

    public static final String TAG = "taopai_MediaUtils";

    /**
     * OPTION_CLOSEST_SYNC picks the sync frame nearest the requested time, before or after it;
     * returns null on any failure.
     */
    @Nullable
    public static Bitmap getKeyFrame(String path, long milliSecond, int scaleLength) {
        return getKeyFrame(path, milliSecond, scaleLength, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /**
     * Samples frames evenly across the video and passes each to the listener synchronously, with
     * its time in milliseconds; with frameNum <= 0 the step is 1000 ms. Example: duration 10000
     * and frameNum 3 give step floor(3333.3) = 3333 and times 0, 3333, 6666, 9999, so four
     * callbacks. Any exception, including a missing duration, is logged and ends the loop; frames
     * already delivered stay delivered.
     */
    public static void getKeyFrames(String path, int frameNum, int scaleLength,
                                    OnGetFramesListener listener) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(path);

            long duration = Integer.valueOf(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            ).intValue();
            int fiveNum = 1000;
            if (frameNum > 0) {
                // step must stay positive, otherwise the loop never ends
                fiveNum = Math.max(1, (int) Math.floor(duration * 1.0 / frameNum));
            }
            for (int i = 0; i < duration; i += fiveNum) {
                Log.e(TAG, "time miles:" + i);
                // Milliseconds are multiplied by 1000 for getFrameAtTime, which takes
                // microseconds; OPTION_NEXT_SYNC takes the first sync frame at or after that time.
                Bitmap source = retriever.getFrameAtTime(i * 1000L, MediaMetadataRetriever.OPTION_NEXT_SYNC);
                listener.onKeyFrame(scaleBitmap(source, scaleLength), i);
            }
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            try {
                // Release always runs. An exception from it is dropped so it cannot replace the
                // outcome of the work above.
                retriever.release();
            } catch (RuntimeException | IOException e) {
            }
        }
    }

    /**
     * Fills a MediaFormat with the file size in bytes under tp-file-length, and with duration in
     * microseconds (1500 ms becomes 1500000), bit rate, width, height and capture frame rate, each
     * 0 when missing. The file length is set before the data source, and an exception from
     * setDataSource propagates after the retriever is released.
     */
    public static MediaFormat getMediaFileInfo(String path) throws Throwable {
        MediaMetadataRetriever metadata = new MediaMetadataRetriever();
        MediaFormat format = new MediaFormat();

        try {
            format.setLong("tp-file-length", new File(path).length());

            metadata.setDataSource(path);

            long durationMillis = getMetadataL(metadata, MediaMetadataRetriever.METADATA_KEY_DURATION, 0L);
            format.setLong(MediaFormat.KEY_DURATION, TimeUnit.MILLISECONDS.toMicros(durationMillis));

            format.setInteger(MediaFormat.KEY_BIT_RATE, getMetadataI(metadata, MediaMetadataRetriever.METADATA_KEY_BITRATE, 0));

            format.setInteger(MediaFormat.KEY_WIDTH, getMetadataI(metadata, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 0));
            format.setInteger(MediaFormat.KEY_HEIGHT, getMetadataI(metadata, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 0));

            format.setFloat(MediaFormat.KEY_FRAME_RATE, getMetadataF(metadata, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE, 0));
        } finally {
            metadata.release();
        }
        return format;
    }

    /**
     * A null from extractMetadata or unparsable text yields defVal; the int and long variants
     * below follow the same rule.
     */
    public static float getMetadataF(MediaMetadataRetriever metadata, int key, float defVal) {
        try {
            return Float.parseFloat(metadata.extractMetadata(key));
        } catch (Throwable e) {
            return defVal;
        }
    }

    public static int getMetadataI(MediaMetadataRetriever metadata, int key, int defVal) {
        try {
            return Integer.parseInt(metadata.extractMetadata(key));
        } catch (Throwable e) {
            return defVal;
        }
    }

    public static long getMetadataL(MediaMetadataRetriever metadata, int key, long defVal) {
        try {
            return Long.parseLong(metadata.extractMetadata(key));
        } catch (Throwable e) {
            return defVal;
        }
    }

    /**
     * Returns width and height as stored in metadata, or null when the source cannot be opened or
     * either value is absent, because parseInt throws on null.
     */
    public static Pair<Integer, Integer> getVideoAspect(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return new Pair<>(width, height);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            return null;
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException e) {
            }
        }
    }

    /**
     * Narrows the long result to int and passes -1L as the default argument.
     */
    @Deprecated
    public static int getVideoDuration(String path) {
        return (int) MediaMetadataSupport.getDurationMillis(path, -1L);
    }

    /**
     * Writes the bitmap as JPEG at quality 100 after creating parent directories. Any exception
     * gives false, including the null parent of a bare file name. A failure to close the stream is
     * only logged and does not change the result.
     */
    public static boolean saveToFile(File destFile, Bitmap bitmap) {
        File parentFile = destFile.getParentFile();
        FileOutputStream os = null;
        try {
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            os = new FileOutputStream(destFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Log.w(TAG, "failed to close", e);
                }
            }
        }
    }

    /**
     * Shrinks the bitmap so its longer side equals length and keeps the aspect ratio. A
     * non-positive length, or an image already within bounds, returns the same instance. Example:
     * 1920x1080 with length 960 gives scale 0.5 and 960x540.
     */
    public static Bitmap scaleBitmap(Bitmap source, int length) {
        if (length <= 0) {
            return source;
        }

        final int w = source.getWidth();
        final int h = source.getHeight();
        int maxL = Math.max(w, h);
        if (maxL <= length) {
            return source;
        }

        float scale = 1.f * length / maxL;
        return Bitmap.createScaledBitmap(source, Math.round(scale * w), Math.round(scale * h), true);
    }

    /**
     * Time is in milliseconds and option is one of the retriever's OPTION_ constants; null comes
     * back when any step throws.
     */
    @Nullable
    public static Bitmap getKeyFrame(String path, long milliSecond, int scaleLength, int option) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap source = retriever.getFrameAtTime(milliSecond * 1000, option);
            return scaleBitmap(source, scaleLength);
        } catch (Exception e) {
            Log.w(TAG, "failed to generate thumbnail", e);
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ignored) {
            }
        }
        return null;
    }

    /**
     * getKeyFrames calls this on its own thread; time is the requested position in milliseconds,
     * not the time of the frame returned.
     */
    public interface OnGetFramesListener {
        void onKeyFrame(Bitmap bitmap, int time);
    }
}
