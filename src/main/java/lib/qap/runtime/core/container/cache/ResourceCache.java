package lib.qap.runtime.core.container.cache;

import android.util.LruCache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * In-memory cache of web resources by URL, holding at most the given number of bytes; the least
 * recently used entries go first.
 */
public class ResourceCache extends LruCache<String, ResourceCache.Entry> {

    public ResourceCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Entry value) {
        return value.data.length;
    }

    /** One cached resource: its bytes, MIME type and encoding. */
    public static class Entry {
        private final byte[] data;
        private final String mimeType;
        private final String encoding;

        public Entry(byte[] data, String mimeType, String encoding) {
            this.data = data;
            this.mimeType = mimeType;
            this.encoding = encoding;
        }

        /** A new stream over the bytes each time, so every response reads from the start. */
        public InputStream getData() {
            return new ByteArrayInputStream(data);
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getEncoding() {
            return encoding;
        }
    }
}
