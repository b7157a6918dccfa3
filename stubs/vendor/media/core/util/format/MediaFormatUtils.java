// Stand-in for the taopai media utilities (an outside media engine no registry serves): reads an audio format's values.
package vendor.media.core.util.format;

import android.media.MediaFormat;

public class MediaFormatUtils {
    public static int getChannelCount(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    }

    public static int getSampleRate(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }
}
