package app.log.upload;

/**
 * Sends the log pipeline's own reports (such as the disk limit) and keeps the flow window of
 * the logs sent at once.
 */
public class UploadManager {
    public static final class Holder {
        public static final UploadManager INSTANCE = new UploadManager();

        public static UploadManager getInstance() {
            return INSTANCE;
        }
    }

    /** Where reports go; none until one is set. */
    public RequestQueue uploader;
    public final FlowControl flowControl = new FlowControl();

    public UploadRequest createRequest(String type, int value) {
        return new UploadRequest(type, value);
    }

    public interface RequestQueue {
        void enqueue(UploadRequest request);
    }

    public static final class UploadRequest {
        public final String type;
        public final int value;

        public UploadRequest(String type, int value) {
            this.type = type;
            this.value = value;
        }
    }

    /** Counts the logs sent in the current window (a day); a new window starts the count again. */
    public static final class FlowControl {
        public static final long WINDOW_MILLIS = 24 * 60 * 60 * 1000L;
        public long windowStart;
        public int count;

        public synchronized void prepare() {
            long now = System.currentTimeMillis();
            if (now - windowStart >= WINDOW_MILLIS) {
                windowStart = now;
                count = 0;
            }
        }

        public synchronized void update() {
            count++;
        }
    }
}
