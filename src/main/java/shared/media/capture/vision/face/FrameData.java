package shared.media.capture.vision.face;

import java.nio.ByteBuffer;

/**
 * One frame's face-detection result: the detector's output buffer and the number of faces in it.
 */
public class FrameData {
    private final ByteBuffer buffer;
    private final int count;

    public FrameData(ByteBuffer buffer, int count) {
        this.buffer = buffer;
        this.count = count;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int getCount() {
        return count;
    }
}
