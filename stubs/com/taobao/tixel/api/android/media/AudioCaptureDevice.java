// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): the microphone as a capture device of a recording session.
// The session (the app's SessionBootstrap) creates it.
package com.taobao.tixel.api.android.media;

import android.media.MediaFormat;

public interface AudioCaptureDevice {
    void setPermissionGranted(boolean granted);

    void configure(int index, MediaFormat format);

    MediaFormat getActiveFormat();

    void realize();

    void unrealize();

    /** What the recorder reads the captured audio from. */
    Object getAudioSource();

    void close();
}
