// Stand-in for the taopai media utilities (an outside media engine no registry serves): reads a media format's values.
package vendor.media.core.util.format;

import android.media.AudioFormat;
import android.media.MediaFormat;

public class MediaFormatUtils {
    public static int getChannelCount(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    }

    public static int getSampleRate(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    /** A raw audio format without the key holds 16-bit samples. */
    public static int getPcmEncoding(MediaFormat format) {
        return getInteger(format, "pcm-encoding", AudioFormat.ENCODING_PCM_16BIT);
    }

    public static int getWidth(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_WIDTH);
    }

    public static int getHeight(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_HEIGHT);
    }

    public static int getRotation(MediaFormat format, int defaultValue) {
        return getInteger(format, "rotation-degrees", defaultValue);
    }

    public static int getCropLeft(MediaFormat format, int defaultValue) {
        return getInteger(format, "crop-left", defaultValue);
    }

    public static int getCropTop(MediaFormat format, int defaultValue) {
        return getInteger(format, "crop-top", defaultValue);
    }

    public static int getCropRight(MediaFormat format, int defaultValue) {
        return getInteger(format, "crop-right", defaultValue);
    }

    public static int getCropBottom(MediaFormat format, int defaultValue) {
        return getInteger(format, "crop-bottom", defaultValue);
    }

    private static int getInteger(MediaFormat format, String key, int defaultValue) {
        return format.containsKey(key) ? format.getInteger(key) : defaultValue;
    }
}
