// Stand-in for the taopai media engine (native, FFmpeg-based; no registry serves it): maps an Android PCM encoding
// to the engine's sample format, FFmpeg's AVSampleFormat numbers.
package base.kit.core.media.audio;

import android.media.AudioFormat;

public class AudioEncodingMapper {

    public static int toNativeSampleFormat(int encoding) {
        switch (encoding) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return 0;
            case AudioFormat.ENCODING_PCM_16BIT:
                return 1;
            case AudioFormat.ENCODING_PCM_32BIT:
                return 2;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 3;
            default:
                return -1;
        }
    }
}
